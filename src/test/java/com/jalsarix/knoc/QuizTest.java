/*
 * Drives the quiz and sermon screens against quiz files written into a bulletin folder named by
 * GetNewJoobo.fileName. In a quiz file each question starts with "question ", followed by its
 * title, then "#choice#" with colon-separated choices or "#text#", and finally "@" and the right
 * answer. A right answer leaves a marker file "<question number>.aaa" beside the quiz. The score
 * screen counts those markers against the questions. The tests follow each screen the app starts,
 * in order, through Host.followStarted.
 */
package com.jalsarix.knoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(KnocRunner.class)
public class QuizTest {

    @Before
    public void storeQuiz() {
        Host.startProcess();
        // The quiz screens read the bulletin folder named here; it is set directly because the
        // app's start-up is not run.
        GetNewJoobo.fileName = "20240114";
        // Two questions: a choice question whose "@2" marks the second choice as right, and a
        // written one whose right answer is the word after "@".
        Host.write("20240114/quiz/1.txt", "question 첫 문제#choice#:가:나:다:라:@2 question 둘째 문제#text#@사랑");
    }

    /**
     * Answers the shown question: a choice question by checking child 1 (the second, right choice)
     * or child 0, a written one by typing the right word or a wrong one, and returns the answer
     * screen the check starts.
     */
    private static Activity answerQuestion(Activity question, boolean right) {
        if (question.findViewById(R.id.choiceAnswer).getVisibility() == android.view.View.VISIBLE) {
            RadioGroup choice = (RadioGroup) question.findViewById(R.id.choice);
            choice.check(choice.getChildAt(right ? 1 : 0).getId());
            question.findViewById(R.id.check).performClick();
        } else {
            ((EditText) question.findViewById(R.id.written)).setText(right ? "사랑" : "미움");
            question.findViewById(R.id.check2).performClick();
        }
        Activity answer = Host.followStarted();
        // The answer screen then starts the next screen by itself; waiting here lets the caller
        // follow it.
        Host.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return answer;
    }

    @Test
    public void quizMenuTabsHoldTheFirstQuestionOfTheNewestBulletin() {
        GetNewJoobo.fileName = null; // a new process, started from NewMenu's launcher entry
        // An older bulletin's quiz, which the tabs must pass over for the newest one.
        Host.write("20240107/quiz/1.txt", "question 지난 문제#text#@믿음");
        Host.write("dodream1/0.jpg", "");
        Activity menu = Robolectric.buildActivity(NewMenu.class).setup().get();
        menu.findViewById(R.id.btn1).performClick();
        Activity tabs = Host.followStarted();
        TabHost host = (TabHost) tabs.findViewById(android.R.id.tabhost);
        // The quiz tab screen holds five tabs, and the open tab shows the first question of the
        // newest bulletin, not the older one.
        assertEquals(5, host.getTabWidget().getTabCount());
        assertEquals("첫 문제", ((TextView) host.getCurrentView().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void answersAreRecordedAndScoredAndTheScoreFormKeepsItsFields() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ShowTest.class).putExtra("number", "1").putExtra("mp49", "0").putExtra("name", "설교퀴즈");
        Activity question = Robolectric.buildActivity(ShowTest.class, start).setup().get();
        assertTrue(answerQuestion(question, true) instanceof AnswerTrueN);
        // The right answer to question 1 leaves the marker 1.aaa.
        assertTrue(new File(Host.dataDir(), "20240114/quiz/1.aaa").exists());
        Activity second = Host.followStarted();
        assertEquals("둘째 문제", ((TextView) second.findViewById(R.id.title)).getText().toString());
        // The wrong answer leads to AnswerFalseN and leaves no 2.aaa, which the 50% score below
        // depends on.
        assertTrue(answerQuestion(second, false) instanceof AnswerFalseN);
        // The next started screen is passed over; the score screen comes after it.
        Host.followStarted();
        Activity score = Host.followStarted();
        assertTrue(score instanceof CurlActivity_Jumsoo_NewT);
        // One marker for two questions gives 1 of 2, 50%, shown with the not-passed text.
        assertEquals("50%", ((TextView) score.findViewById(R.id.score)).getText().toString());
        assertEquals("아쉽지만 시험을\n통과하지 못하셨습니다", ((TextView) score.findViewById(R.id.exp)).getText().toString());

        Host.write("20240114/quiz/2.aaa", "");
        // With 2.aaa written, the score screen built again from the same intent counts 2 of 2, so
        // the score is counted from the files each time the screen starts.
        Activity passed = Robolectric.buildActivity(CurlActivity_Jumsoo_NewT.class, score.getIntent()).setup().get();
        assertEquals("100%", ((TextView) passed.findViewById(R.id.score)).getText().toString());
        passed.findViewById(R.id.sendScore).performClick();
        AppCompatActivity form = (AppCompatActivity) Host.followStarted();
        // Sending the score opens a form that carries the score as its subtitle.
        assertEquals("100%", form.getSupportActionBar().getSubtitle());
        ((EditText) form.findViewById(R.id.phoneNum)).setText("01012345678");
        ((EditText) form.findViewById(R.id.name)).setText("홍길동");
        form.findViewById(R.id.send).performClick();
        // A new form built from the same intent after sending shows the entered phone number and
        // name again, so they are kept between starts.
        Activity again = Robolectric.buildActivity(AskToSend.class, form.getIntent()).setup().get();
        assertEquals("01012345678", ((EditText) again.findViewById(R.id.phoneNum)).getText().toString());
        assertEquals("홍길동", ((EditText) again.findViewById(R.id.name)).getText().toString());
    }

    /** Taps the sermon tab's row and returns the screen it opens. */
    private static Activity tapSermonRow(MenuFragment2 sermon, int position) {
        ListView rows = (ListView) sermon.getView().findViewById(R.id.listView);
        // The row view is taken from the adapter and passed to performItemClick, which hands it to
        // the list's click listener.
        android.view.View row = rows.getAdapter().getView(position, null, rows);
        rows.performItemClick(row, position, 0);
        Host.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return Host.followStarted();
    }

    @Test
    public void sermonTabOpensTheBulletinsSermonBookAndQuiz() {
        GetNewJoobo.dateLabel = "01월 14일 주보";
        // A bulletin whose menu1 folder holds sbook.txt and quiz.txt, so the sermon tab lists a
        // book row at position 0 and a quiz row at position 1, as the taps below show.
        Host.write("20240114/img/menu0/menutitle.txt", "1#소식");
        Host.write("20240114/img/menu1/sbook.txt", "");
        Host.write("20240114/img/menu1/quiz.txt", "");
        // Sermon page images numbered 0 to 2.
        for (int i = 0; i < 3; i++) {
            Host.writeImage("20240114/image/sermon/" + i + ".jpg");
        }
        // A leftover answer marker, which opening the quiz from the tab must delete.
        File old = Host.write("20240114/quiz/3.aaa", "");
        // tabNum "3" opens the pager on the sermon tab, and instantiateItem then returns that
        // tab's existing fragment.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tabNum", "3")).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.container);
        MenuFragment2 sermon = (MenuFragment2) pager.getAdapter().instantiateItem(pager, 3);
        ListView rows = (ListView) sermon.getView().findViewById(R.id.listView);
        // The rows load after setup returns, so the test waits until more than one is listed.
        assertTrue(Host.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1));

        // The book row opens CurlActivity_Orgbook12, which in turn starts CurlActivity_Menu2.
        assertTrue(tapSermonRow(sermon, 0) instanceof CurlActivity_Orgbook12);
        Activity book = Host.followStarted();
        assertEquals(CurlActivity_Menu2.class, book.getClass());
        assertEquals("2", book.getIntent().getStringExtra("num4")); // pages 0 to 2 of <bulletin>/image/sermon

        Activity quiz = tapSermonRow(sermon, 1);
        // Opening the quiz clears earlier markers, so a new attempt starts with no right answers
        // counted.
        assertFalse(old.exists());
        assertTrue(quiz instanceof ShowTest2);
        assertEquals("첫 문제", ((TextView) quiz.findViewById(R.id.title)).getText().toString());
    }
}
