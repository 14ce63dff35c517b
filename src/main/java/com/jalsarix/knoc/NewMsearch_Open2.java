package com.jalsarix.knoc;

/**
 * Writes a compliment: the form of NewMsearch_Open, posted to its own board.
 */
public class NewMsearch_Open2 extends NewMsearch_Open {

    {
        createUrl = "https://server.example/app/compliment/create_product_open.php";
        report = false;
    }
}
