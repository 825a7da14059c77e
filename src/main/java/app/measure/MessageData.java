package app.measure;

/**
 * A message shown on the watch. Nothing in the app reads its members.
 */
public class MessageData {
}
