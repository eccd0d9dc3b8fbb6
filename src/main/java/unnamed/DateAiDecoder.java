package unnamed;

public final class DateAiDecoder extends AbstractAiDecoder {
    public DateAiDecoder(BitBuffer bits, String aiValue, String expiry) {
        super(bits);
        this.expiry = expiry;
        this.aiValue = aiValue;
    }

    public final String aiValue;
    public final String expiry;

    @Override
    public final void appendAi(StringBuilder sb, int i2) {
        sb.append('(');
        sb.append(this.aiValue);
        // Appends the digits above the last five; for example, 3102123 appends 31.
        sb.append(i2 / 100000);
        sb.append(')');
    }

    // Decodes an 84-bit payload; a date value other than 38400 is appended as YYMMDD.
    @Override
    public final String getValue() throws NotFoundException {
        // The payload must be exactly 84 bits: GTIN from bit 8, a 20-bit weight at 48, and a
        // 16-bit date at 68.
        if (this.bits.size != 84) {
            throw NotFoundException.getInstance();
        }
        StringBuilder sb = new StringBuilder();
        appendGtin(sb, 8);
        appendWeight(sb, 48, 20);
        int g = this.generalDecoder.readNumber(68, 16);
        if (g != 38400) {
            sb.append('(');
            sb.append(this.expiry);
            sb.append(')');
            // The packing is day + 32 * (month - 1 + 12 * year). For example, 5000 gives day 8,
            // month 1 and year 13, printed as 130108.
            int i2 = g % 32;
            int i3 = g / 32;
            int i4 = (i3 % 12) + 1;
            int i5 = i3 / 12;
            // Each part below 10 gets a leading zero.
            if (i5 / 10 == 0) {
                sb.append('0');
            }
            sb.append(i5);
            if (i4 / 10 == 0) {
                sb.append('0');
            }
            sb.append(i4);
            if (i2 / 10 == 0) {
                sb.append('0');
            }
            sb.append(i2);
        }
        return sb.toString();
    }

    @Override
    public final int stripAiPrefix(int i2) {
        return i2 % 100000;
    }
}
