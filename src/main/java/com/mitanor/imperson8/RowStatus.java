/*
 * A row can be in one of three states: incorrect, correct or blank.
 */
package com.mitanor.imperson8;

public enum RowStatus
{
    INCORRECT, CORRECT, BLANK
}
