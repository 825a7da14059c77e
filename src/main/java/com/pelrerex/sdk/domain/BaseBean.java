package com.pelrerex.sdk.domain;

import java.io.Serializable;

/**
 * Base of the SDK's data beans, which are handed to the app in its callbacks; each bean prints its own fields.
 */
public class BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
