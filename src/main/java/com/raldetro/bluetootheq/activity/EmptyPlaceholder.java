/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.raldetro.bluetootheq.activity;

class EmptyPlaceholder {}
