package com.jalsarix.knoc;

import android.content.Intent;

import java.io.File;

/**
 * The data update: downloads the current edition's zip again, unpacks it over the edition's
 * folder with a progress dialog and goes on to the newest edition's home menu.
 */
public class ZipDown extends FileDown {

    @Override
    void start() {
        new DownloadTask(new Intent(this, GetNewJoobo2.class)).execute(
                "https://files.example/curl/" + GetNewJoobo2.currentDate + ".zip",
                dataDir + File.separator + GetNewJoobo2.currentDate);
    }
}
