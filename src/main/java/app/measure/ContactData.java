package app.measure;

/**
 * A contact stored on the watch. Nothing in the app reads its members.
 */
public class ContactData {
}
