/*
 * Package-private class i, declaring no fields, methods or constructors.
 */
package com.orhanobut.logger;

class i {

}
