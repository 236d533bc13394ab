/*
 * Two purchase kinds, DECADES1 and DECADES2, with no fields or methods.
 */
package com.mitanor.imperson8;

public enum Purchase {
    DECADES1,
    DECADES2
}
