package com.jalsarix.knoc;

/**
 * Writes a delegates' zone post: the form of NewMsearch_Open, posted to its own board.
 */
public class NewMsearch_Open3 extends NewMsearch_Open {

    {
        createUrl = "https://server.example/app/adminzone/create_product_open.php";
        report = false;
    }
}
