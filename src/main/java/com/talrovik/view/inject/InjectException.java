/*
 * Unchecked error that ViewInjector throws when an annotated field can't receive its view.
 */
package com.talrovik.view.inject;

public class InjectException extends RuntimeException {

    public InjectException() {

    }

    public InjectException(String detailMessage) {
        super(detailMessage);
    }
}
