package com.mitanor.imperson8;

/**
 * The header used on touch devices; BaseActivity picks HeaderFragment itself on TV.
 */
public class HeaderFragmentTouch extends HeaderFragment {
}
