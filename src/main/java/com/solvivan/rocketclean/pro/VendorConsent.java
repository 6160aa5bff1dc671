/*
 * Builds a consent record from a Builder, packs it into a fixed bit layout, and encodes the packed
 * bytes into consentString with a padding-free encoder shared by all instances. The constructor
 * validates vendor ids against maxVendorId and sizes the byte buffer for the range encoding
 * (vendorEncodingType 1) or the bit-field encoding (any other value). It then writes the header
 * fields at fixed bit offsets and appends the vendor section. Callers assign Builder fields
 * directly, and setAllowedPurposes fills the purpose flags; equals and hashCode compare the same
 * fields.
 */
package com.solvivan.rocketclean.pro;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class VendorConsent {

    private static ConsentCodec.Mode defaultPurposeMode = ConsentCodec.Mode.DEFAULT;
    /**
     * Shared by every instance and chosen once in the static block below.
     */
    private static ConsentCodec.Encoder encoder;
    private final int version;
    private final long consentRecordCreated;
    private final long consentRecordLastUpdated;
    private final int cmpId;
    private final int cmpVersion;
    private final int consentScreenId;
    private final String consentLanguage;
    private final int vendorListVersion;
    private final int maxVendorId;
    private final int vendorEncodingType;
    private final List<Boolean> allowedPurposes;
    public boolean defaultConsent;
    /**
     * Only one of rangeEntries and bitFieldValues is filled, matching vendorEncodingType; the
     * other stays null.
     */
    private List<RangeEntry> rangeEntries;
    private List<Integer> integerPurposes;
    private List<Boolean> bitFieldValues;
    /**
     * The packed record; consentString is computed from its bytes at the end of the constructor.
     */
    private final BitBuffer bits;
    public String consentString;

    static {
        ConsentCodec.Encoder defaultEncoder = ConsentCodec.Encoder.DEFAULT;
        // Same encoder without padding
        encoder = defaultEncoder.padding ? new ConsentCodec.Encoder(defaultEncoder.urlSafe, defaultEncoder.newline, defaultEncoder.lineMax, false) : defaultEncoder;
    }

    private VendorConsent(Builder builder) {
        this.version = builder.version;
        this.consentRecordCreated = builder.consentRecordCreated;
        this.consentRecordLastUpdated = builder.consentRecordLastUpdated;
        this.cmpId = builder.cmpId;
        this.cmpVersion = builder.cmpVersion;
        this.consentScreenId = builder.consentScreenId;
        this.consentLanguage = builder.consentLanguage;
        this.vendorListVersion = builder.vendorListVersion;
        this.maxVendorId = builder.maxVendorId;
        this.vendorEncodingType = builder.vendorEncodingType;
        this.allowedPurposes = builder.allowedPurposes;
        // Range encoding copies defaultConsent. In bit-field mode the field keeps its default
        // false, and bit 173 later holds vendor 1 instead.
        if (this.vendorEncodingType == 1) {
            this.defaultConsent = builder.defaultConsent;
            for (RangeEntry rangeEntry : builder.rangeEntries) {
                // Only the end id is checked against maxVendorId; the start id is not checked.
                if (rangeEntry.endVendorId > this.maxVendorId) {
                    throw new VendorConsentException("VendorId in range entry is greater than Max VendorId");
                }
            }
            this.rangeEntries = builder.rangeEntries;
        } else {
            // One flag per vendor, with vendor id i at index i - 1; e.g. maxVendorId 5 with ids
            // [2, 5] gives [false, true, false, false, true].
            this.bitFieldValues = new ArrayList<>(this.maxVendorId);
            for (int k = 0; k < this.maxVendorId; k++) {
                this.bitFieldValues.add(false);
            }
            for (int i : builder.vendorIdList) {
                // An id of 0, a negative id or an id above maxVendorId throws before any bit is
                // written; a repeated id just sets the same flag again.
                if (i > this.maxVendorId || i <= 0) {
                    throw new VendorConsentException("VendorId in bit field is greater than Max VendorId or less than 1");
                }
                this.bitFieldValues.set(i - 1, true);
            }
        }
        this.integerPurposes = builder.integerPurposes;
        int k = 0;
        // Buffer size in bits, rounded up to whole bytes
        if (this.vendorEncodingType == 1) {
            // Each entry costs 1 type bit plus a 16-bit start id, and 16 more bits for an end id
            // unless start equals end.
            int j = 0;
            for (RangeEntry rangeEntry : this.rangeEntries) {
                if (rangeEntry.endVendorId == rangeEntry.startVendorId) {
                    j += 17;
                } else {
                    j += 33;
                }
            }
            // The 186 header bits are the 173 shared bits plus 1 default-consent bit and a 12-bit
            // entry count. For example, one single entry and one range entry give 17 + 33 + 186 =
            // 236 bits, which is not a multiple of 8, so the buffer gets 236 / 8 + 1 = 30 bytes.
            int size = j + 186;
            int m;
            // m is 1 when size is already a whole number of bytes, so no extra partial byte is
            // added.
            if (size % 8 == 0) {
                m = 1;
            } else {
                m = 0;
            }
            this.bits = new BitBuffer(new byte[((m != 0 ? 0 : 1) + (size / 8))]);
        } else {
            // Example: maxVendorId 100 gives 273 bits, so the buffer gets 35 bytes.
            int size = (this.maxVendorId + 173);
            int m;
            if (size % 8 == 0) {
                m = 1;
            } else {
                m = 0;
            }
            this.bits = new BitBuffer(new byte[((m != 0 ? 0 : 1) + (size / 8))]);
        }
        // Header layout: version fills bits 0–5, and each later field starts where the previous
        // one ends.
        this.bits.setInt(0, 6, this.version);
        // The next field starts at bit 42, so the creation time fills bits 6–41 and the
        // last-updated time fills bits 42–77.
        this.bits.setLong(6, this.consentRecordCreated);
        this.bits.setLong(42, this.consentRecordLastUpdated);
        this.bits.setInt(78, 12, this.cmpId);
        this.bits.setInt(90, 12, this.cmpVersion);
        this.bits.setInt(102, 6, this.consentScreenId);
        // setLanguage takes no offset; the fields on either side leave bits 108–119 for the
        // language.
        this.bits.setLanguage(this.consentLanguage);
        this.bits.setInt( 120, 12, this.vendorListVersion);
        // Purpose flags go to bit 132 onward in list order. After setAllowedPurposes there are 24
        // flags in bits 132–155, just before maxVendorId at 156.
        for (Boolean allowed : this.allowedPurposes) {
            if (allowed) {
                int saved = k + 1;
                this.bits.setBit(132 + k);
                k = saved;
            } else {
                int saved = k + 1;
                this.bits.clearBit(132 + k);
                k = saved;
            }
        }
        this.bits.setInt(156, 16, this.maxVendorId);
        this.bits.setInt(172, 1, this.vendorEncodingType);
        if (this.vendorEncodingType == 1) {
            if (this.defaultConsent) {
                this.bits.setBit(173);
            } else {
                this.bits.clearBit(173);
            }
            // The entry count is 12 bits wide, and the entries follow from bit 186.
            this.bits.setInt(174, 12, this.rangeEntries.size());
            k = 186;
            for (RangeEntry rangeEntry : this.rangeEntries) {
                // An end greater than start writes a 33-bit range (flag 1, start, end). Otherwise
                // the code writes a 17-bit single entry (flag 0, start) and leaves out the end id.
                if (rangeEntry.endVendorId > rangeEntry.startVendorId) {
                    int j = k + 1;
                    this.bits.setBit(k);
                    this.bits.setInt(j, 16, rangeEntry.startVendorId);
                    k = j + 16;
                    this.bits.setInt(k, 16, rangeEntry.endVendorId);
                    k += 16;
                } else {
                    int j = k + 1;
                    this.bits.clearBit(k);
                    this.bits.setInt(j, 16, rangeEntry.startVendorId);
                    k = j + 16;
                }
            }
        } else {
            // Vendor id i lands on bit 172 + i; only true flags are written.
            k = 173;
            for (Boolean allowed : this.bitFieldValues) {
                if (allowed) {
                    this.bits.setBit(k);
                }
                k++;
            }
        }
        // Encodes the whole byte buffer, including any trailing pad bits of the last byte.
        this.consentString = encoder.encodeToString(this.bits.bytes);
    }

    /**
     * Public entry to the private constructor; the byte argument is ignored.
     */
    public VendorConsent(Builder builder, byte unused) {
        this(builder);
    }

    @Override
    public final int hashCode() {
        // Covers the same fields that equals compares; bitFieldValues is in neither.
        return Arrays.hashCode(new Object[]{this.bits, Integer.valueOf(this.version), Long.valueOf(this.consentRecordCreated), Long.valueOf(this.consentRecordLastUpdated), Integer.valueOf(this.cmpId), Integer.valueOf(this.cmpVersion), Integer.valueOf(this.consentScreenId), this.consentLanguage, Integer.valueOf(this.vendorListVersion), Integer.valueOf(this.maxVendorId), Integer.valueOf(this.vendorEncodingType), this.allowedPurposes, this.consentString, this.rangeEntries, Boolean.valueOf(this.defaultConsent), this.integerPurposes});
    }

    /**
     * Null-safe equality; long fields are boxed when passed in.
     */
    private static boolean objectsEqual(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        VendorConsent other = (VendorConsent) o;
        // The primitive fields are compared first; the object fields are then checked in three
        // groups, and all three must match.
        if (this.version == other.version && this.cmpId == other.cmpId && this.cmpVersion == other.cmpVersion && this.consentScreenId == other.consentScreenId && this.vendorListVersion == other.vendorListVersion && this.maxVendorId == other.maxVendorId && this.vendorEncodingType == other.vendorEncodingType && this.defaultConsent == other.defaultConsent) {
            Object obj;
            Object obj2;
            Object obj3;
            if (objectsEqual(this.bits, other.bits) && objectsEqual(this.consentRecordCreated, other.consentRecordCreated) && objectsEqual(this.consentRecordLastUpdated, other.consentRecordLastUpdated) && objectsEqual(this.consentLanguage, other.consentLanguage)) {
                obj = 1;
            } else {
                obj = null;
            }
            if (objectsEqual(this.allowedPurposes, other.allowedPurposes) && objectsEqual(this.consentString, other.consentString)) {
                obj2 = 1;
            } else {
                obj2 = null;
            }
            if (objectsEqual(this.rangeEntries, other.rangeEntries) && objectsEqual(this.integerPurposes, other.integerPurposes)) {
                obj3 = 1;
            } else {
                obj3 = null;
            }
            if (!(obj == null || obj2 == null || obj3 == null)) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final String toString() {
        return "VendorConsent{bits=" + this.bits + ", version=" + this.version + ", consentRecordCreated=" + this.consentRecordCreated + ", consentRecordLastUpdated=" + this.consentRecordLastUpdated + ", cmpID=" + this.cmpId + ", cmpVersion=" + this.cmpVersion + ", consentScreenID=" + this.consentScreenId + ", consentLanguage='" + this.consentLanguage + '\'' + ", vendorListVersion=" + this.vendorListVersion + ", maxVendorId=" + this.maxVendorId + ", vendorEncodingType=" + this.vendorEncodingType + ", allowedPurposes=" + this.allowedPurposes + ", consentString='" + this.consentString + '\'' + ", rangeEntries=" + this.rangeEntries + ", defaultConsent=" + this.defaultConsent + ", integerPurposes=" + this.integerPurposes + '}';
    }

    /**
     * Callers assign the public fields directly. vendorIdList, allowedPurposes and integerPurposes
     * are package-private and are set within the package or through setAllowedPurposes.
     */
    public static final class Builder {
        List<Boolean> allowedPurposes = new ArrayList<>(24);
        List<Integer> integerPurposes = null;
        public String consentLanguage;
        public boolean defaultConsent;
        List<Integer> vendorIdList;
        public List<RangeEntry> rangeEntries;
        public long consentRecordCreated;
        public long consentRecordLastUpdated;
        public int version;
        public  int cmpId;
        public int cmpVersion;
        public int consentScreenId;
        public int vendorListVersion;
        public int maxVendorId;
        public int vendorEncodingType;

        /**
         * Appends 24 false flags, then marks each given purpose; it also keeps the original number
         * list in integerPurposes.
         */
        public final Builder setAllowedPurposes(List<Integer> integerPurposes) {
            this.integerPurposes = integerPurposes;
            for (int i = 0; i < 24; i++) {
                this.allowedPurposes.add(false);
            }
            for (int i : integerPurposes) {
                // Purpose numbers are 1-based: purpose 1 sets index 0 and purpose 24 sets index
                // 23. A number outside 1–24 makes ArrayList.set throw IndexOutOfBoundsException.
                this.allowedPurposes.set(i - 1, true);
            }
            return this;
        }
    }

    /**
     * A vendor id range; the constructor writes both ids only when endVendorId exceeds
     * startVendorId.
     */
    public static final class RangeEntry {
        int endVendorId;
        int startVendorId;

        @Override
        public final String toString() {
            return "RangeEntry{endVendorId=" + this.endVendorId + ", startVendorId=" + this.startVendorId + '}';
        }
    }
}
