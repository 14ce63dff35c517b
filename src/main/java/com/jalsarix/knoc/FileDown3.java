package com.jalsarix.knoc;

/**
 * The download screen of a list row of type "appbook"; FileDown does the download and opens the
 * viewer.
 */
public class FileDown3 extends FileDown {
}
