// Stand-in for the hebcal library's HebrewDateException, which no registry serves: the checked
// exception HebrewDate throws for a Hebrew or Gregorian date that does not exist.
package net.sf.hebcal;

/**
 * Thrown when a month or day is asked for that the year does not have.
 */
public class HebrewDateException extends Exception {

    public HebrewDateException(String message) {
        super(message);
    }
}
