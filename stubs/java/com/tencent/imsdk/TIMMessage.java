package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves: a message, a list
 * of parts. It counts as the user's own once a conversation sends it.
 */
public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    boolean self;

    /**
     * Returns 0 when the part was added, 1 for a missing part.
     */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public boolean isSelf() {
        return self;
    }
}
