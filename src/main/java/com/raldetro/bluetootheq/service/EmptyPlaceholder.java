/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.raldetro.bluetootheq.service;

class EmptyPlaceholder {
}
