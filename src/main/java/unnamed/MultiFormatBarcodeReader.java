package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public final class MultiFormatBarcodeReader implements BarcodeReader {
    public static final BarcodeReader[] DEFAULT_READERS = new BarcodeReader[0];
    public Map hints;
    public BarcodeReader[] readers;

    // Tries each reader in turn; with ALSO_INVERTED set, inverts the image bits and tries again.
    public final DecodeResult decodeInternal(BinaryBitmapSource image) throws NotFoundException {
        // readers stays null until setHints runs; in that case this falls straight through to
        // NotFoundException.
        BarcodeReader[] readers = this.readers;
        if (readers != null) {
            int length = readers.length;
            int invertedIndex = 0;
            int index = 0;
            while (index < length) {
                BarcodeReader reader = readers[index];
                // The interrupt is checked before each reader, so a cancelled thread stops between
                // attempts; isInterrupted leaves the flag set.
                if (Thread.currentThread().isInterrupted()) {
                    throw NotFoundException.getInstance();
                }

                // The first reader that succeeds wins, and NotFoundSignal moves on to the next
                // reader.
                try {
                    return reader.decode(image, this.hints);
                } catch (NotFoundSignal ignored) {
                    index++;
                }
            }

            Map hints = this.hints;
            if (hints != null && hints.containsKey(ReaderHintKey.ALSO_INVERTED)) {
                BitGrid matrix = image.getMatrix();
                int bitCount = matrix.bits.length;
                for (int bitIndex = 0; bitIndex < bitCount; bitIndex++) {
                    // XOR with all ones flips every bit of the shared matrix in place. Nothing
                    // restores it, so the image stays inverted afterwards.
                    matrix.bits[bitIndex] ^= 0xffffffff;
                }
                BarcodeReader[] invertedReaders = this.readers;
                int invertedLength = invertedReaders.length;
                while (invertedIndex < invertedLength) {
                    BarcodeReader reader = invertedReaders[invertedIndex];
                    if (Thread.currentThread().isInterrupted()) {
                        throw NotFoundException.getInstance();
                    }

                    try {
                        return reader.decode(image, this.hints);
                    } catch (NotFoundSignal ignored) {
                        invertedIndex++;
                    }
                }
            }
        }

        throw NotFoundException.getInstance();
    }

    @Override
    public final DecodeResult decode(BinaryBitmapSource binaryBitmap, Map map) throws NotFoundException {
        this.setHints(map);
        return this.decodeInternal(binaryBitmap);
    }

    /**
     * Rebuilds the reader list on every call, and the list order is the order readers are tried
     * in.
     */
    public final void setHints(Map map) {
        this.hints = map;
        boolean hasOneDFormats = false;
        boolean tryHarder = map != null && map.containsKey(ReaderHintKey.TRY_HARDER);
        Collection collection = map == null ? null : (Collection) map.get(ReaderHintKey.POSSIBLE_FORMATS);
        ArrayList arrayList = new ArrayList();
        if (collection != null) {
            if (collection.contains(BarcodeFormat.UPC_A) || collection.contains(BarcodeFormat.UPC_E) || collection.contains(BarcodeFormat.EAN_13) || collection.contains(BarcodeFormat.EAN_8) || collection.contains(BarcodeFormat.CODABAR) || collection.contains(BarcodeFormat.CODE_39) || collection.contains(BarcodeFormat.CODE_93) || collection.contains(BarcodeFormat.CODE_128) || collection.contains(BarcodeFormat.ITF) || collection.contains(BarcodeFormat.RSS_14) || collection.contains(BarcodeFormat.RSS_EXPANDED)) {
                hasOneDFormats = true;
            }
            // Without TRY_HARDER the 1D reader is tried first; with TRY_HARDER it moves after the
            // 2D readers.
            if (hasOneDFormats && !tryHarder) {
                arrayList.add(new MultiFormatOneDReader(map));
            }
            if (collection.contains(BarcodeFormat.QR_CODE)) {
                arrayList.add(new QrCodeReader());
            }
            if (collection.contains(BarcodeFormat.DATA_MATRIX)) {
                arrayList.add(new DataMatrixReader());
            }
            if (collection.contains(BarcodeFormat.AZTEC)) {
                arrayList.add(new AztecReader());
            }
            if (collection.contains(BarcodeFormat.PDF_417)) {
                arrayList.add(new Pdf417Reader());
            }
            if (collection.contains(BarcodeFormat.MAXICODE)) {
                arrayList.add(new MaxiCodeReader());
            }
            if (hasOneDFormats && tryHarder) {
                arrayList.add(new MultiFormatOneDReader(map));
            }
        }
        // A missing format list, or one that names none of the checked formats, falls back to
        // every reader.
        if (arrayList.isEmpty()) {
            if (!tryHarder) {
                arrayList.add(new MultiFormatOneDReader(map));
            }
            arrayList.add(new QrCodeReader());
            arrayList.add(new DataMatrixReader());
            arrayList.add(new AztecReader());
            arrayList.add(new Pdf417Reader());
            arrayList.add(new MaxiCodeReader());
            if (tryHarder) {
                arrayList.add(new MultiFormatOneDReader(map));
            }
        }
        // DEFAULT_READERS is empty, so toArray allocates a new array of the list's size.
        this.readers = (BarcodeReader[]) arrayList.toArray(DEFAULT_READERS);
    }
}
