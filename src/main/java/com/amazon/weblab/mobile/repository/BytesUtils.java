/*
 * Extracts values from raw JSON bytes by scanning for a key's byte sequence rather than parsing
 * the whole document. Each value getter finds the key with a naive substring search and steps a
 * fixed three bytes past the key's last byte to where the value is expected. It then reads up to
 * the next quote for strings, only the first byte for booleans, and a run of digit bytes for
 * numbers. Every failure surfaces as JSONException. The bounds helpers treat a null array, a
 * negative index or an inverted range as out of bounds.
 */
package com.amazon.weblab.mobile.repository;

import java.util.Arrays;

import org.json.JSONException;

/**
 * Utilities to extract info from a byte array.
 */
class BytesUtils {

    String getStringFromRange(byte[] data, int[] range) throws JSONException {

        if (isInvalidRange(data, range)) {
            throw new JSONException("Index out of bounds");
        }

        // Ranges here are inclusive, while copyOfRange excludes its end, hence the +1: range {4,
        // 6} copies bytes 4, 5 and 6. The String constructor without a charset decodes with the
        // platform default.
        byte[] rawBytes = Arrays.copyOfRange(data, range[0], range[1] + 1);
        return new String(rawBytes);
    }

    int[] getRangeOfStringValue(final byte[] data, final byte[] jsonKey, final int offset)
            throws JSONException {
        return getRangeOfStringValue(data, jsonKey, offset, data.length - 1);
    }

    private int[] getRangeOfStringValue(final byte[] data, final byte[] jsonKey, final int offset,
            int maxIndex)
            throws JSONException {

        int quotationMarkLength = 1, colonLength = 1, betweenKeyAndColon = 1;

        if (isOutOfBounds(data, offset, maxIndex)) {
            throw new JSONException("Index out of bounds");
        }

        int keyEndPos = findEndPositionOfString(data, jsonKey, offset, maxIndex);
        if (keyEndPos == -1) {
            throw new JSONException("Property not found");
        }

        // Index of the first character of the value
        int valueStartPosition =
                keyEndPos + quotationMarkLength + colonLength + betweenKeyAndColon;
        // Assumes exactly three bytes between the key's last byte and the value's first; a key
        // ending at index 10 puts the value start at 13.
        if (isOutOfBounds(data, valueStartPosition)) {
            throw new JSONException("Malformed JSON");
        }

        // Index of the last character before the closing quotation mark
        int valueEndPos = findNextDelimiter(data, LazyJSONKeys.QUOTE, valueStartPosition) - 1;
        // findNextDelimiter returns -1 when no quote follows, which becomes -2 after the
        // subtraction. The quote is searched to the end of the array, not just up to maxIndex. A
        // quote right at the value start gives an inverted range that getStringFromRange rejects,
        // so an empty string value throws.
        if (valueEndPos == -2) {
            throw new JSONException("Value not found");
        }
        return new int[] {
                valueStartPosition, valueEndPos
        };
    }

    String getStringValue(final byte[] data, final byte[] jsonKey, final int offset)
            throws JSONException {

        return getStringValue(data, jsonKey, offset, data.length - 1);
    }

    String getStringValue(final byte[] data, final byte[] jsonKey, final int offset,
            final int maxIndex) throws JSONException {

        int[] range = getRangeOfStringValue(data, jsonKey, offset, maxIndex);

        if (range == null) {
            throw new JSONException("Value not found");
        }

        return getStringFromRange(data, range);
    }

    boolean getBooleanValue(final byte[] data, final byte[] jsonKey, final int offset)
            throws JSONException {

        boolean val;
        int quotationMarkLength = 1, colonLength = 1, betweenKeyAndVal = 1;

        if (jsonKey == null || isOutOfBounds(data, offset)) {
            throw new JSONException("Property not found");
        }

        int keyEndPos = findEndPositionOfString(data, jsonKey, offset);
        if (keyEndPos == -1) {
            throw new JSONException("Property not found");
        }

        int valueStartPosition = keyEndPos + quotationMarkLength + colonLength + betweenKeyAndVal;
        if (isOutOfBounds(data, valueStartPosition)) {
            throw new JSONException("Value not found");
        }

        // Only the first byte is examined, so any value starting with the true or false prefix
        // byte is accepted without checking the rest of the word.
        if (data[valueStartPosition] == LazyJSONKeys.TRUE_PREFIX) {
            val = true;
        }
        else if (data[valueStartPosition] == LazyJSONKeys.FALSE_PREFIX) {
            val = false;
        }
        else {
            throw new JSONException("Value not found");
        }

        return val;
    }

    long getLongValue(final byte[] data, final byte[] jsonKey, final int offset) throws JSONException {

        long val;
        int quotationMarkLength = 1, colonLength = 1, betweenKeyAndVal = 1;

        if (jsonKey == null || isOutOfBounds(data, offset)) {
            throw new JSONException("Property not found");
        }

        int keyEndPos = this.findEndPositionOfString(data, jsonKey, offset);
        if (keyEndPos == -1) {
            throw new JSONException("Property not found");
        }

        int valueStartPosition = keyEndPos + quotationMarkLength + colonLength + betweenKeyAndVal;
        // If the first byte is not a digit, the end comes back as start minus one, and that
        // inverted range fails the bounds check below.
        int valueEndPosition = findEndOfNumeric(data, valueStartPosition);

        if (isOutOfBounds(data, valueStartPosition, valueEndPosition)) {
            throw new JSONException("Value not found");
        }

        val = getLongFromRange(data, valueStartPosition, valueEndPosition);
        return val;
    }


    int findEndPositionOfString(final byte[] data, final byte[] needle, final int offset) {
        return findEndPositionOfString(data, needle, offset, data.length - 1);
    }

    private int findEndPositionOfString(final byte[] data, final byte[] needle, final int offset,
            final int maxValue) {
        int position = -1;

        if (needle != null && !isOutOfBounds(data, offset, maxValue)) {
            position = findStartPositionOfString(data, needle, offset, maxValue);
            if (position != -1) {
                // Converts the match start to the index of the needle's last byte: a needle of
                // length 3 found at 5 ends at 7.
                position += needle.length - 1;
            }
        }

        return position;
    }

    /**
     * Naive string matching
     * 
     */
    private int findStartPositionOfString(final byte[] data, final byte[] needle, final int offset,
            final int maxValue) {
        int position = -1;

        if (needle != null && !isOutOfBounds(data, offset, maxValue)) {
            int needleCoordinate = 0, dataCoordinate = offset, endIndex = needle.length - 1;
            // Trace of needle "ab" in "aabx": a matches at 0, a at 1 fails against b, so the scan
            // restarts at 1, matches a then b, and reports 1.
            while (dataCoordinate < maxValue) {
                if (needle[needleCoordinate] == data[dataCoordinate]) {
                    if (needleCoordinate == endIndex) {
                        position = dataCoordinate - endIndex;
                        break;
                    }
                    dataCoordinate++;
                    needleCoordinate++;
                } else {
                    // Restart one byte after where this partial match began.
                    dataCoordinate += 1 - needleCoordinate;
                    needleCoordinate = 0;
                }
            }
        }

        return position;
    }

    int findNextDelimiter(final byte[] data, final byte delimiter, final int offset) {

        int position = -1;
        if (isOutOfBounds(data, offset)) {
            return position;
        }

        for (int i = offset; i < data.length; i++) {
            if (data[i] == delimiter) {
                position = i;
                break;
            }
        }

        return position;
    }

    /**
     * Returns the last index of a numeric value
     */
    private int findEndOfNumeric(final byte[] data, final int offset) {

        int position = -1;
        if (isOutOfBounds(data, offset)) {
            return position;
        }
        int i;
        for (i = offset; i <= data.length - 1; i++) {
            // Stops at the first byte outside ZERO..NINE and returns the index before it; reaching
            // the array end without such a byte returns the last index.
            if (data[i] < LazyJSONKeys.ZERO || data[i] > LazyJSONKeys.NINE) {
                position = i - 1;
                break;
            }

        }
        if (position == -1) {
            position = i - 1;
        }
        return position;
    }

    private long getLongFromRange(final byte[] data, final int valueStartPosition,
            final int valueEndPosition) {
        long value = 0;
        if (isOutOfBounds(data, valueStartPosition, valueEndPosition)) {
            return value;
        }

        for (int i = valueStartPosition; i <= valueEndPosition; i++) {
            int exponent = valueEndPosition - i;
            // Each digit is weighted by its distance from the end: "123" gives 1*100 + 2*10 + 3*1
            // = 123. The sum is a double and is narrowed back to long by the compound assignment.
            value += Character.digit(data[i], 10) * (Math.pow(10, exponent));
        }
        return value;
    }

    boolean isOutOfBounds(final byte[] data, final int index) {
        return data == null || index < 0 || index >= data.length;
    }

    boolean isOutOfBounds(final byte[] data, final int lowerIndex, final int upperIndex) {
        // Besides null and index limits, this also rejects lowerIndex greater than upperIndex,
        // which is how empty or missing values are caught.
        return data == null || lowerIndex < 0 || upperIndex >= data.length
                || lowerIndex > upperIndex;
    }

    boolean isInvalidRange(final byte[] data, final int[] range) {
        return data == null || range == null || range.length != 2
                || isOutOfBounds(data, range[0], range[1]);
    }

}
