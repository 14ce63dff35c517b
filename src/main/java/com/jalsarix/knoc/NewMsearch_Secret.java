package com.jalsarix.knoc;

/**
 * Writes an anonymous report: the form of NewMsearch_Open, posted to its own board.
 */
public class NewMsearch_Secret extends NewMsearch_Open {

    {
        createUrl = "https://api.example/app/anonymous/create_product_secret.php";
    }
}
