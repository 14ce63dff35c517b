package com.jalsarix.knoc;

import android.content.Intent;

import java.io.File;
import java.util.List;

/**
 * The data update: downloads the current edition's zip again, unpacks it over the edition's
 * folder with a progress dialog and goes on to the newest edition's home menu.
 */
public class ZipDown extends FileDown {

    @Override
    void start() {
        // In a fresh process no edition is current yet: the newest stored one is updated.
        List<String> stored = GetNewJoobo2.storedDates();
        String edition = GetNewJoobo2.currentDate != null || stored.isEmpty() ? GetNewJoobo2.currentDate : stored.get(0);
        new DownloadTask(new Intent(this, GetNewJoobo2.class)).execute(
                "https://files.example/curl/" + edition + ".zip", dataDir + File.separator + edition);
    }
}
