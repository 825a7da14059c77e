/*
 * Declares an empty package-private class with no members or behaviour.
 */
package ble.connect;

class ConnectStub {}
