/*
 * Receives raw byte data.
 */
package app.sleep.listener;

public interface DataListener {
	
	void onData(byte[] data);

}
