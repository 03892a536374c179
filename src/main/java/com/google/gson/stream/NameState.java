/*
 * Lets code outside the stream package read a pending object name as a string value. A tree reader
 * does this itself. For a stream reader, the buffered peek state is rewritten in place to a
 * matching value state, so the next value read returns the name.
 */
package com.google.gson.stream;

import com.google.gson.internal.JsonReaderInternalAccess;
import com.google.gson.internal.bind.JsonTreeReader;

import java.io.IOException;

class NameState extends JsonReaderInternalAccess {
    @Override
    public void promoteNameToValue(JsonReader jr) throws IOException {
        if (jr instanceof JsonTreeReader) {
            ((JsonTreeReader) jr).promoteNameToValue();
            return;
        }
        // A JsonTreeReader handles the name itself, so none of the peeked-state logic below applies to
        // it.
        int state = jr.peeked == 0 ? jr.doPeek() : jr.peeked;
        if (state == 13) {
            jr.peeked = 9;
        } else if (state == 12) {
            jr.peeked = 8;
        } else if (state == 14) {
            jr.peeked = 10;
        } else {
            // Any buffered state other than the three name states means the reader is not at a
            // name, so it fails here instead of rewriting an unrelated state.
            throw new IllegalStateException("Expected a name but was " + jr.peek() + jr.locationString());
        }
    }
}
