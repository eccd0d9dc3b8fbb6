/*
 * Decoder that turns an 84-bit buffer into text: a GTIN, a weight labelled through aiValue, and an
 * optional date labelled with expiry. Any other buffer size is rejected with NotFoundException.
 */
package unnamed;

import com.google.zxing.NotFoundException;

public final class DateAiDecoder extends AbstractAiDecoder {
    public DateAiDecoder(BitBuffer bits, String aiValue, String expiry) {
        super(bits);
        this.expiry = expiry;
        this.aiValue = aiValue;
    }

    public final String aiValue;
    public final String expiry;

    @Override
    public final void appendAi(StringBuilder sb, int weight) {
        sb.append('(');
        sb.append(this.aiValue);
        // The weight's digits above the fifth decimal place supply the last AI digit. For weight
        // 312345 this appends 3, and stripAiPrefix leaves 12345.
        sb.append(weight / 100000);
        sb.append(')');
    }

    // Decodes an 84-bit payload; a date value other than 38400 is appended as YYMMDD.
    @Override
    public final String getValue() throws NotFoundException {
        if (this.bits.size != 84) {
            throw NotFoundException.getNotFoundInstance();
        }
        StringBuilder sb = new StringBuilder();
        appendGtin(sb, 8);
        appendWeight(sb, 48, 20);
        // The date is the 16 bits starting at offset 68, which end exactly at bit 84.
        int numericDate = this.generalDecoder.readNumber(68, 16);
        if (numericDate != 38400) {
            sb.append('(');
            sb.append(this.expiry);
            sb.append(')');
            // The value is months*32 + day, where months = year*12 + month-1. For 3530 this gives
            // day 10 and months 110, so month 3 and year 9, printed as 090310.
            int day = numericDate % 32;
            int months = numericDate / 32;
            int month = (months % 12) + 1;
            int year = months / 12;
            // Parts below 10 get a leading zero so each still takes two digits.
            if (year / 10 == 0) {
                sb.append('0');
            }
            sb.append(year);
            if (month / 10 == 0) {
                sb.append('0');
            }
            sb.append(month);
            if (day / 10 == 0) {
                sb.append('0');
            }
            sb.append(day);
        }
        return sb.toString();
    }

    @Override
    public final int stripAiPrefix(int weight) {
        return weight % 100000;
    }
}
