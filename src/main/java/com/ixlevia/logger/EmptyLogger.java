/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ixlevia.logger;

class EmptyLogger {
}
