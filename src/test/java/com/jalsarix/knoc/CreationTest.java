/*
 * Writes a minimal set of edition files under the app's data folder, builds one Intent carrying
 * every string extra the screens read, then creates, starts and resumes each activity the package
 * manager lists for the app with a copy of that Intent. Failures are caught and collected rather
 * than thrown, so one run reports every activity that cannot be set up, and the single assertion
 * at the end prints the whole list.
 */
package com.jalsarix.knoc;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Every activity the manifest declares is created from its start, with the extras its code reads. */
@RunWith(KnocRunner.class)
public class CreationTest {

    @Test
    public void everyDeclaredActivityIsCreated() throws Exception {
        // Must run first: it mounts external storage, which every following write lands on.
        Host.startProcess();
        // Both loaders' static fields are set by hand so the screens find this edition folder
        // without any loader having run.
        GetNewJoobo.fileName = "20240107";
        GetNewJoobo2.currentDate = "20240107";
        Host.write("20240107/img/menu0/menutitle.txt", "2#소식#행사");
        Host.write("20240107/img/menu2/menutitle.txt", "1#2#3#4#5#6#7");
        Host.write("20240107/img/menu5/menutitle.txt", "1#주일예배");
        Host.write("20240107/worship/1.txt", "기도#목사");
        Host.write("20240107/quiz/1.txt", "question 첫 문제#choice#:가:나:다:라:@2");
        Host.write("20240107/column/title.txt", "칼럼#");
        Host.write("20240107/column/text.txt", "본문");
        Host.write("20240107/sermon/title.txt", "설교#");
        Host.write("20240107/sermon/text.txt", "본문");
        Host.write("20240107/image/sermon/0.jpg", "");
        Host.write("20240107/book/0.jpg", "");
        Host.write("1/type.txt", "choice2");
        Host.write("1/question.txt", "좋습니까?");
        Host.write("1/answer.txt", "예`아니오");
        Intent extras = new Intent();
        // Every extra is a string; "path" names a file created right here, so the screen reading
        // it finds an existing file.
        String[][] pairs = {{"tabNum", "0"}, {"num", "0"}, {"num4", "0"}, {"name_d", "책"}, {"mp_49", "1"},
            {"mp_50", "book"}, {"from", "list"}, {"subpath", "20240107"}, {"name", "이름"}, {"number", "1"},
            {"mp49", "0"}, {"counter", "0"}, {"namee", "20240107"}, {"ss46", "50"}, {"coordinates", "37.5,127.0"},
            {"address", "주소"}, {"pid", "1"}, {"keyword", "말씀"}, {"fileName", "1"}, {"surveyName", "설문"},
            {"videofilename", "1.mp4"}, {"urlname", "책"}, {"urlmp49", "https://files.example/curl/book.zip"},
            {"urlmp50", "book"}, {"path", Host.write("20240107/img/menu0/1.jpg", "").getPath()}};
        for (String[] pair : pairs) {
            extras.putExtra(pair[0], pair[1]);
        }
        ActivityInfo[] declared = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.jalsarix.knoc", PackageManager.GET_ACTIVITIES).activities;
        List<String> failed = new ArrayList<String>();
        for (ActivityInfo info : declared) {
            // The copy constructor gives each activity its own extras, so the counter change below
            // never reaches later activities.
            Intent intent = new Intent(extras).setClassName("com.jalsarix.knoc", info.name);
            // Only activities whose class name contains AskToSend or Jumsoo get the counter value
            // "2"; every other activity gets "0".
            if (info.name.matches(".*(AskToSend|Jumsoo).*")) {
                intent.putExtra("counter", "2");
            }
            try {
                // asSubclass throws for a declared class that is not an Activity, and the catch
                // records that like any other failure.
                Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup();
            } catch (Throwable e) {
                e.printStackTrace();
                failed.add(info.name + ": " + e);
            }
        }
        assertTrue(failed.toString(), failed.isEmpty());
    }
}
