/*
 * Sends a PDF file on disk to the Android print framework by rasterising its pages and redrawing
 * them onto A4 print pages. printPdf hands a PdfPrintAdapter to PrintManager. The framework first
 * calls onLayout, which renders every page of the file to a bitmap and reports the page count. It
 * then calls onWrite, which draws the requested bitmaps into the PrintedPdfDocument made during
 * layout and writes it to the destination. onWrite relies on the fields onLayout set, and it
 * closes and clears the document when it finishes.
 */
package com.syneren.librarybase.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.print.pdf.PrintedPdfDocument;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.andy.mvvmhabit.util.LogUtils;

/**
 * Pdf打印助手
 */
public class PdfPrintHelper {

    /**
     * The holder class delays creating the instance until getInstance is first called, and class
     * initialisation makes that creation happen once.
     */
    private static class InstanceHolder {
        private static final PdfPrintHelper INSTANCE = new PdfPrintHelper();
    }


    public static PdfPrintHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * pdf打印进入系统打印界面
     */
    public void printPdf(Context context, String filePath) {
        PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
        // Only color mode is preset; the first argument is the job name shown in the system print
        // dialog.
        printManager.print("test pdf print", new PdfPrintAdapter(context, filePath), builder.build());
    }

    private PdfPrintHelper() {}


    class PdfPrintAdapter extends PrintDocumentAdapter {
        private String filePath;
        private Context context;
        private PdfDocument pdfDocument;
        private int pageWidth;
        private int pageHeight;
        /**
         * Starts at 1 and is replaced only when the renderer reports at least one page.
         */
        private int pageCount = 1;
        /**
         * Holds one bitmap per source page, in page order. It is filled in onLayout and read in
         * drawPage.
         */
        private List<Bitmap> bitmaps;

        public PdfPrintAdapter(Context context, String filePath) {
            this.context = context;
            this.filePath = filePath;
        }

        private void drawPage(PdfDocument.Page page, int index) {
            Canvas canvas = page.getCanvas();
            if (bitmaps != null) {
                Paint paint = new Paint();
                Bitmap bitmap = bitmaps.get(index);
                int bitmapWidth = bitmap.getWidth();
                // The width-fit factor is applied to both axes, so the aspect ratio is kept. For
                // example, a 595-point source page is rendered 1190 pixels wide, and drawing it on
                // a 595-point page gives a scale of 0.5.
                float scale = ((float) pageWidth) / (float) bitmapWidth;
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                canvas.drawBitmap(bitmap, matrix, paint);
            }
        }

        private boolean isPageInRange(PageRange[] pageRanges, int page) {
            for (int i=0; i<pageRanges.length; i++) {
                // Ranges are 0-based and inclusive, so the range 0 to 2 covers the first three
                // pages.
                if ((page >= pageRanges[i].getStart()) && (page <= pageRanges[i].getEnd()))
                    return true;
            }
            return false;
        }

        @Override
        public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle metadata) {
            pdfDocument = new PrintedPdfDocument(context, newAttributes);
            // Mils are thousandths of an inch, so multiplying by 72 and dividing by 1000 gives PDF
            // points, truncated; A4 comes out at 595 by 841. The size stays A4 whatever paper
            // newAttributes names.
            pageHeight = PrintAttributes.MediaSize.ISO_A4.getHeightMils() * 72 /1000;
            pageWidth = PrintAttributes.MediaSize.ISO_A4.getWidthMils() * 72 /1000;

            if (cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
                return;
            }

            try {
                ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptor.open(new File(filePath), ParcelFileDescriptor.MODE_READ_ONLY);
                PdfRenderer pdfRenderer = null;
                if (parcelFileDescriptor != null) {
                    pdfRenderer = new PdfRenderer(parcelFileDescriptor);
                }

                bitmaps = new ArrayList<>();
                PdfRenderer.Page openedPage = null;
                if (pdfRenderer.getPageCount() > 0) {
                    pageCount = pdfRenderer.getPageCount();
                    // 每页按两倍尺寸渲染为位图，供打印时绘制
                    for (int i=0; i<pdfRenderer.getPageCount(); i++) {
                        // PdfRenderer allows only one open page at a time, so the previous page is
                        // closed before the next one is opened.
                        if (openedPage != null) {
                            openedPage.close();
                        }

                        openedPage = pdfRenderer.openPage(i);
                        // Rendering at twice the point size gives two pixels per point. ARGB_8888
                        // costs 4 bytes per pixel, so a 595 by 842 page becomes 1190 by 1684,
                        // about 8 MB, and every page's bitmap stays in memory.
                        int bitmapWidth = openedPage.getWidth() * 2;
                        int bitmapHeight = openedPage.getHeight() * 2;
                        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                        openedPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        bitmaps.add(bitmap);
                    }
                }
                if (openedPage != null)
                    openedPage.close();
                if (parcelFileDescriptor != null)
                    parcelFileDescriptor.close();

                pdfRenderer.close();
            } catch (IOException e) {
                LogUtils.d(e.toString());
                e.printStackTrace();
            }

            if (pageCount > 0) {
                PrintDocumentInfo info = new PrintDocumentInfo.Builder(System.currentTimeMillis() + ".pdf").
                        setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(pageCount).build();
                // Passing true marks the layout as changed, so the framework asks for a new
                // onWrite.
                callback.onLayoutFinished(info, true);
            } else {
                callback.onLayoutFailed("Page count is zero.");
            }
        }

        @Override
        public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
            for (int i=0; i<pageCount; i++) {
                if (isPageInRange(pages, i)) {
                    // Each output page keeps its source index as its page number and takes the A4
                    // size set in onLayout.
                    PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, i).create();
                    PdfDocument.Page page = pdfDocument.startPage(pageInfo);

                    // The check comes after startPage, so on cancel the open page is discarded
                    // with the document, which is then closed and cleared.
                    if (cancellationSignal.isCanceled()) {
                        callback.onWriteCancelled();
                        pdfDocument.close();
                        pdfDocument = null;
                        return;
                    }

                    drawPage(page, i);
                    pdfDocument.finishPage(page);
                }
            }

            try {
                pdfDocument.writeTo(new FileOutputStream(destination.getFileDescriptor()));
            } catch (IOException e) {
                callback.onWriteFailed(e.toString());
                return;
            } finally {
                // This runs on success and on failure, so any later onWrite needs onLayout to
                // build a new document first.
                pdfDocument.close();
                pdfDocument = null;
            }

            callback.onWriteFinished(pages);
        }
    }

}
