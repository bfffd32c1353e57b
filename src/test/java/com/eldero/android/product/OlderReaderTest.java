package com.eldero.android.product;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.components.independent.reader.control.activity.ReaderDetailActivity;
import com.eldero.android.product.components.independent.reader.control.activity.ReaderShelfActivity;
import com.eldero.android.product.components.independent.reader.dao.ReaderShelfData;
import com.eldero.android.product.components.independent.reader.model.entity.ReaderShelfEntity;
import com.eldero.android.product.config.BaseConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static com.eldero.android.product.AccountsTest.click;
import static com.eldero.android.product.AccountsTest.next;
import static com.eldero.android.product.AccountsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older e-book shelf: categories and books, a book's detail, its PDF download and opening it. */
@RunWith(RobolectricTestRunner.class)
public class OlderReaderTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.setUp();
        // The app reads its download folder once; each test's application has its own storage.
        BaseConfig.READER_FILEDOWNLOAD = MyApplication.SYSTEM_Reader_SDCARDPATH;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ReaderShelfEntity cell(Activity shelf, int position) {
        return (ReaderShelfEntity) ((GridView) shelf.findViewById(R.id.bookshelf)).getAdapter().getItem(position);
    }

    private static void tap(Activity shelf, int position) throws Exception {
        GridView grid = shelf.findViewById(R.id.bookshelf);
        grid.performItemClick(null, position, position);
        TestEnv.run(1000);
    }

    private static ReaderShelfActivity shelf() throws Exception {
        ReaderShelfActivity shelf = start(ReaderShelfActivity.class, new Intent());
        TestEnv.run(2000);
        return shelf;
    }

    @Test
    public void shelfListsCategoriesAndTheirBooks() throws Exception {
        ReaderShelfActivity shelf = shelf();
        assertEquals(3, ((GridView) shelf.findViewById(R.id.bookshelf)).getAdapter().getCount());
        assertEquals("文化读本", cell(shelf, 1).getResourcename());
        tap(shelf, 0);
        assertEquals("政策法规", text(shelf, R.id.top_title_txt));
        assertEquals(2, ((GridView) shelf.findViewById(R.id.bookshelf)).getAdapter().getCount());
        assertEquals("便民服务手册", cell(shelf, 1).getResourcename());
        click(shelf, R.id.top_back_btn);
        assertEquals(3, ((GridView) shelf.findViewById(R.id.bookshelf)).getAdapter().getCount());
    }

    @Test
    public void aBooksDetail() throws Exception {
        ReaderShelfActivity shelf = shelf();
        tap(shelf, 1);
        tap(shelf, 0);
        Activity detail = next(shelf);
        TestEnv.run(1000);
        assertEquals("城市记忆", text(detail, R.id.top_title_txt));
        assertEquals("名称：城市记忆", text(detail, R.id.reader_detail_name));
        assertEquals("作者：市档案馆", text(detail, R.id.reader_detail_author));
        assertEquals("以老照片讲述城市百年变迁。", text(detail, R.id.reader_detail_profile));
        assertTrue(text(detail, R.id.reader_detail_size).matches("大小：\\d+K"));
    }

    @Test
    public void downloadABookWithItsProgress() throws Exception {
        ReaderShelfActivity shelf = shelf();
        tap(shelf, 0);
        tap(shelf, 0);
        ReaderDetailActivity detail = (ReaderDetailActivity) next(shelf);
        TestEnv.run(1000);
        click(detail, R.id.reader_detail_download);
        TestEnv.runUntil(() -> "阅读".equals(text(detail, R.id.reader_detail_downpro)), 10000);

        File pdf = new File(BaseConfig.READER_FILEDOWNLOAD + "book_source11.pdf");
        assertTrue(pdf.length() > 10 * 1024);
        ProgressBar progress = detail.findViewById(R.id.reader_detail_progress);
        assertEquals(pdf.length(), progress.getMax());
        assertEquals(progress.getMax(), progress.getProgress());
        assertEquals("1", new ReaderShelfData(detail).queryIsdownload("11"));
        assertTrue(ReaderShelfActivity.LoadSuccess);
    }

    @Test
    public void openADownloadedBooksPdf() throws Exception {
        ReaderShelfActivity shelf = shelf();
        ReaderShelfEntity book = new ReaderShelfData(shelf).queryResource("1").get(1);
        book.setIsdownload("1");
        new ReaderShelfData(shelf).updateResource(book);
        File pdf = new File(BaseConfig.READER_FILEDOWNLOAD + "book_source12.pdf");
        pdf.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("%PDF-1.4".getBytes());
        }
        tap(shelf, 0);
        tap(shelf, 1);
        Intent viewer = shadowOf(shelf).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // handed to the viewer through the app's file provider
        assertEquals("/readerload/book_source12.pdf", viewer.getData().getPath());
    }
}
