/*
 * Declares an empty class that has no fields or methods.
 */
package com.yy.yyconference.dialog;

public class DialogPlaceholder {

}
