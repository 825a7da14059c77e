/*
 * Package-private class with no fields or methods, holding no state or behavior.
 */
package com.caldanor.lovehealthy.adapter;

class PlaceholderStub {
}
