/*
 * Sizes and writes one map entry as tagged fields: the key as field 1 and the value as field 2,
 * each encoded by the WireType held in a MapEntryField. computeSerializedSize walks both types
 * through a switch on the enum ordinal, adding each tag's size to its payload size. writeTo emits
 * the same two fields in the same order, so the two methods must stay in step. Instances keep only
 * the MapEntryField built from the constructor arguments with an empty name; key and value are
 * plain mutable slots.
 */
package unnamed;

import java.io.IOException;

public final class MapEntryCodec {
    public final MapEntryField metadata;
    public Object key;
    public Object value;

    public MapEntryCodec(ProtoSink protoSink, ProtoFieldInfo protoFieldInfo, ProtoOptions protoOptions) {
        this.metadata = new MapEntryField(protoSink, "", protoFieldInfo, protoOptions);
    }

    // Size of an entry: the key as field 1 plus the value as field 2, each with its tag.
    public static int computeSerializedSize(MapEntryField mapEntryField, Object key, Object value) {
        int keySize;
        WireType keyType = (WireType) mapEntryField.keyType;
        int keyTagSize = CodedStream.computeTagSize(1);
        // A GROUP key counts its tag twice because a group is framed by a start tag and an end
        // tag.
        if (keyType == WireType.GROUP) {
            keyTagSize *= 2;
        }
        // Each branch unboxes key to the Java type its wire type expects; a mismatched box throws
        // ClassCastException before any size is produced.
        switch (keyType.ordinal()) {
            case 0:
                ((Double) key).doubleValue();
                // Fixed-width kinds ignore the value itself. The unboxing above only checks the
                // type, and the size is the constant width, 8 bytes here.
                keySize = 8;
                break;
            case 1:
                ((Float) key).floatValue();
                keySize = 4;
                break;
            case 2:
                keySize = CodedStream.computeUInt64SizeNoTag(((Long) key).longValue());
                break;
            case 3:
                keySize = CodedStream.computeUInt64SizeNoTag(((Long) key).longValue());
                break;
            case 4:
                keySize = CodedStream.computeInt32SizeNoTag(((Integer) key).intValue());
                break;
            case 5:
            // Ordinals 5 and 15 share the 8-byte width, just as 6 and 14 share 4 below.
            case 15:
                ((Long) key).longValue();
                keySize = 8;
                break;
            case 6:
            case 14:
                ((Integer) key).intValue();
                keySize = 4;
                break;
            case 7:
                ((Boolean) key).booleanValue();
                keySize = 1;
                break;
            case 8:
                // A ByteRope is sized as the encoded length of its size plus its bytes. With a
                // one-byte length encoding, a 3-byte rope gives 4.
                if (key instanceof ByteRope) {
                    int size = ((ByteRope) key).size();
                    keySize = size + CodedStream.computeUInt32SizeNoTag(size);
                    break;
                } else {
                    keySize = CodedStream.computeStringSizeNoTag((String) key);
                    break;
                }
            case 9:
                // Ordinal 9 counts the message body alone. Ordinal 10 below also adds the encoded
                // body length, so a 200-byte body with a 2-byte length encoding gives 202.
                keySize = ((AbstractMessage) key).computeSerializedSize();
                break;
            case 10:
                int messageSize = ((AbstractMessage) key).computeSerializedSize();
                keySize = messageSize + CodedStream.computeUInt32SizeNoTag(messageSize);
                break;
            case 11:
                if (key instanceof ByteRope) {
                    int size2 = ((ByteRope) key).size();
                    keySize = size2 + CodedStream.computeUInt32SizeNoTag(size2);
                    break;
                } else {
                    byte[] bytes = (byte[]) key;
                    keySize = CodedStream.computeUInt32SizeNoTag(bytes.length) + bytes.length;
                    break;
                }
            case 12:
                keySize = CodedStream.computeUInt32SizeNoTag(((Integer) key).intValue());
                break;
            case 13:
                keySize = CodedStream.computeInt32SizeNoTag(((Integer) key).intValue());
                break;
            case 16:
                int intValue = ((Integer) key).intValue();
                // Zigzag mapping moves the sign into the low bit so small negatives stay short: -1
                // maps to 1, 1 to 2, and -2 to 3.
                keySize = CodedStream.computeUInt32SizeNoTag((intValue >> 31) ^ (intValue << 1));
                break;
            case 17:
                long longValue = ((Long) key).longValue();
                // The same zigzag mapping with 64-bit shifts.
                keySize = CodedStream.computeUInt64SizeNoTag((longValue >> 63) ^ (longValue << 1));
                break;
            default:
                // Reached only for an ordinal outside 0 to 17.
                throw new RuntimeException("There is no way to get here, but the compiler thinks otherwise.");
        }
        // The key's share of the total: its tag plus its payload.
        int keyEntrySize = keyTagSize + keySize;
        WireType valueType = (WireType) mapEntryField.valueType;
        int valueTagSize = CodedStream.computeTagSize(2);
        if (valueType == WireType.GROUP) {
            valueTagSize *= 2;
        }
        // Starts at 1 so ordinal 7, the Boolean, can leave it unchanged; every other branch
        // overwrites it or throws.
        int valueSize = 1;
        switch (valueType.ordinal()) {
            case 0:
                ((Double) value).doubleValue();
                valueSize = 8;
                break;
            case 1:
                ((Float) value).floatValue();
                valueSize = 4;
                break;
            case 2:
                valueSize = CodedStream.computeUInt64SizeNoTag(((Long) value).longValue());
                break;
            case 3:
                valueSize = CodedStream.computeUInt64SizeNoTag(((Long) value).longValue());
                break;
            case 4:
                valueSize = CodedStream.computeInt32SizeNoTag(((Integer) value).intValue());
                break;
            case 5:
            case 15:
                ((Long) value).longValue();
                valueSize = 8;
                break;
            case 6:
            case 14:
                ((Integer) value).intValue();
                valueSize = 4;
                break;
            case 7:
                ((Boolean) value).booleanValue();
                break;
            case 8:
                if (value instanceof ByteRope) {
                    int size3 = ((ByteRope) value).size();
                    valueSize = CodedStream.computeUInt32SizeNoTag(size3) + size3;
                    break;
                }
                valueSize = CodedStream.computeStringSizeNoTag((String) value);
                break;
            case 9:
                valueSize = ((AbstractMessage) value).computeSerializedSize();
                break;
            case 10:
                int messageSize2 = ((AbstractMessage) value).computeSerializedSize();
                valueSize = CodedStream.computeUInt32SizeNoTag(messageSize2) + messageSize2;
                break;
            case 11:
                if (value instanceof ByteRope) {
                    int size4 = ((ByteRope) value).size();
                    valueSize = CodedStream.computeUInt32SizeNoTag(size4) + size4;
                    break;
                }
                byte[] bytes2 = (byte[]) value;
                valueSize = CodedStream.computeUInt32SizeNoTag(bytes2.length) + bytes2.length;
                break;
            case 12:
                valueSize = CodedStream.computeUInt32SizeNoTag(((Integer) value).intValue());
                break;
            case 13:
                valueSize = CodedStream.computeInt32SizeNoTag(((Integer) value).intValue());
                break;
            case 16:
                int intValue2 = ((Integer) value).intValue();
                valueSize = CodedStream.computeUInt32SizeNoTag((intValue2 >> 31) ^ (intValue2 << 1));
                break;
            case 17:
                long longValue2 = ((Long) value).longValue();
                valueSize = CodedStream.computeUInt64SizeNoTag((longValue2 >> 63) ^ (longValue2 << 1));
                break;
            default:
                throw new RuntimeException("There is no way to get here, but the compiler thinks otherwise.");
        }
        // Both tags plus both payloads. For a 4-byte fixed key and a Boolean value with one-byte
        // tags, this is 1+4+1+1 = 7.
        return valueSize + valueTagSize + keyEntrySize;
    }

    public static void writeTo(CodedStream codedStream, MapEntryField mapEntryField, Object key, Object value) throws IOException {
        // Key first as field 1, then value as field 2. These field numbers must match the
        // computeTagSize arguments used when sizing.
        WireHelper.writeElement(codedStream, (WireType) mapEntryField.keyType, 1, key);
        WireHelper.writeElement(codedStream, (WireType) mapEntryField.valueType, 2, value);
    }
}
