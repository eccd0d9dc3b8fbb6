/*
 * ZXing Reader that builds a list of format readers from the decode hints and tries them in order
 * until one returns a Result. decode stores the hints and rebuilds the list on every call, so
 * setHints must run before decodeInternal; until then readers is null and decoding fails with
 * NotFoundException. Each failing reader's ReaderException is swallowed and the next reader is
 * tried. If all fail and ALSO_INVERTED is present, the black matrix is inverted in place and the
 * whole list is tried again.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.aztec.AztecReader;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixReader;
import com.google.zxing.maxicode.MaxiCodeReader;
import com.google.zxing.oned.MultiFormatOneDReader;
import com.google.zxing.pdf417.PDF417Reader;
import com.google.zxing.qrcode.QRCodeReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public final class MultiFormatBarcodeReader implements Reader {
    public static final Reader[] EMPTY_READER_ARRAY = new Reader[0];
    /**
     * Passed unchanged to every reader's decode call.
     */
    public Map hints;
    public Reader[] readers;

    // Tries each reader in turn; with ALSO_INVERTED set, inverts the image bits and tries again.
    public final Result decodeInternal(BinaryBitmap image) throws NotFoundException {
        Reader[] readers = this.readers;
        if (readers != null) {
            int length = readers.length;
            int invertedIndex = 0;
            int index = 0;
            while (index < length) {
                Reader reader = readers[index];
                // Checked before each attempt so a long scan stops with NotFoundException once the
                // thread is interrupted; isInterrupted does not clear the flag.
                if (Thread.currentThread().isInterrupted()) {
                    throw NotFoundException.getNotFoundInstance();
                }

                try {
                    return reader.decode(image, this.hints);
                } catch (ReaderException ignored) {
                    index++;
                }
            }

            Map hints = this.hints;
            // Only the key's presence matters; its mapped value is not read.
            if (hints != null && hints.containsKey(DecodeHintType.ALSO_INVERTED)) {
                BitMatrix matrix = image.getBlackMatrix();
                int bitCount = matrix.bits.length;
                for (int bitIndex = 0; bitIndex < bitCount; bitIndex++) {
                    // XOR with all ones flips all 32 bits of each word, so dark modules become
                    // light and light ones dark. The change stays in the matrix after this method
                    // returns.
                    matrix.bits[bitIndex] ^= 0xffffffff;
                }
                Reader[] invertedReaders = this.readers;
                int invertedLength = invertedReaders.length;
                while (invertedIndex < invertedLength) {
                    Reader reader = invertedReaders[invertedIndex];
                    if (Thread.currentThread().isInterrupted()) {
                        throw NotFoundException.getNotFoundInstance();
                    }

                    try {
                        return reader.decode(image, this.hints);
                    } catch (ReaderException ignored) {
                        invertedIndex++;
                    }
                }
            }
        }

        // Reached when readers is null, when every reader fails and inversion is off, or when the
        // inverted pass also fails.
        throw NotFoundException.getNotFoundInstance();
    }

    @Override
    public final Result decode(BinaryBitmap binaryBitmap, Map map) throws NotFoundException {
        this.setHints(map);
        return this.decodeInternal(binaryBitmap);
    }

    public final void setHints(Map map) {
        this.hints = map;
        boolean hasOneDFormats = false;
        boolean tryHarder = map != null && map.containsKey(DecodeHintType.TRY_HARDER);
        // A null map or a missing POSSIBLE_FORMATS key leaves collection null, which leads
        // straight to the fallback list.
        Collection collection = map == null ? null : (Collection) map.get(DecodeHintType.POSSIBLE_FORMATS);
        ArrayList arrayList = new ArrayList();
        if (collection != null) {
            if (collection.contains(BarcodeFormat.UPC_A) || collection.contains(BarcodeFormat.UPC_E) || collection.contains(BarcodeFormat.EAN_13) || collection.contains(BarcodeFormat.EAN_8) || collection.contains(BarcodeFormat.CODABAR) || collection.contains(BarcodeFormat.CODE_39) || collection.contains(BarcodeFormat.CODE_93) || collection.contains(BarcodeFormat.CODE_128) || collection.contains(BarcodeFormat.ITF) || collection.contains(BarcodeFormat.RSS_14) || collection.contains(BarcodeFormat.RSS_EXPANDED)) {
                hasOneDFormats = true;
            }
            // TRY_HARDER moves the one-D reader from first to last. For example, {QR_CODE, EAN_13}
            // without TRY_HARDER gives [one-D, QR], and with it gives [QR, one-D].
            if (hasOneDFormats && !tryHarder) {
                arrayList.add(new MultiFormatOneDReader(map));
            }
            if (collection.contains(BarcodeFormat.QR_CODE)) {
                arrayList.add(new QRCodeReader());
            }
            if (collection.contains(BarcodeFormat.DATA_MATRIX)) {
                arrayList.add(new DataMatrixReader());
            }
            if (collection.contains(BarcodeFormat.AZTEC)) {
                arrayList.add(new AztecReader());
            }
            if (collection.contains(BarcodeFormat.PDF_417)) {
                arrayList.add(new PDF417Reader());
            }
            if (collection.contains(BarcodeFormat.MAXICODE)) {
                arrayList.add(new MaxiCodeReader());
            }
            if (hasOneDFormats && tryHarder) {
                arrayList.add(new MultiFormatOneDReader(map));
            }
        }
        // Also covers a format set that names none of the formats handled above; every reader is
        // then used, and TRY_HARDER again sets the one-D reader's position.
        if (arrayList.isEmpty()) {
            if (!tryHarder) {
                arrayList.add(new MultiFormatOneDReader(map));
            }
            arrayList.add(new QRCodeReader());
            arrayList.add(new DataMatrixReader());
            arrayList.add(new AztecReader());
            arrayList.add(new PDF417Reader());
            arrayList.add(new MaxiCodeReader());
            if (tryHarder) {
                arrayList.add(new MultiFormatOneDReader(map));
            }
        }
        // toArray gets an empty array, so it allocates a new one of the list's size.
        this.readers = (Reader[]) arrayList.toArray(EMPTY_READER_ARRAY);
    }
}
