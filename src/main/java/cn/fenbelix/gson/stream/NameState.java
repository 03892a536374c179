package cn.fenbelix.gson.stream;

import cn.fenbelix.BaseState;
import cn.fenbelix.TreeReader;

class NameState extends BaseState {
    @Override
    public void expectName(JsonReader jr) {
        if (jr instanceof TreeReader) {
            ((TreeReader) jr).promoteNameToValue();
            return;
        }
        // A TreeReader handles the name itself, so none of the peeked-state logic below applies to
        // it.
        int state = jr.peeked == 0 ? JsonReader.peekState(jr) : jr.peeked;
        // Reuse a cached peek if one exists. Only these three states are accepted, and each maps
        // to its paired state; any other state throws.
        if (state == 13) {
            jr.peeked = 9;
        } else if (state == 12) {
            jr.peeked = 8;
        } else if (state == 14) {
            jr.peeked = 10;
        } else {
            throw new IllegalStateException("Expected a name but was " + jr.getPath() + "  at line " + jr.getLineNumber() + " column " + jr.getColumnNumber());
        }
    }
}
