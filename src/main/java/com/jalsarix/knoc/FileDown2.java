package com.jalsarix.knoc;

/**
 * The download screen of a list row that is not an app book; FileDown does the download and opens
 * the viewer.
 */
public class FileDown2 extends FileDown {
}
