/*
 * Declares an empty public class with no fields or methods.
 */
package ServerHandler;

public class Clients {
}
