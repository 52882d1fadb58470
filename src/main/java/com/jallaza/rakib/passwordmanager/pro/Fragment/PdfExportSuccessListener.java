/*
 * Captures the PDF export state and passes it unchanged, together with the DataSnapshot from a
 * successful read, to AccountSettings.onPasswordsSnapshot.
 */
package com.jallaza.rakib.passwordmanager.pro.Fragment;

import android.app.ProgressDialog;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;

import com.jallaza.rakib.passwordmanager.pro.Class.AES256;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;

/** Forwards Firebase results to the PDF composition helper. */
public final class PdfExportSuccessListener implements OnSuccessListener<DataSnapshot> {
 public final AccountSettings settings;
 /**
  * Counters, documents, pages and canvases are arrays, so writes the handler makes to their
  * elements persist and are visible to any other holder of the same arrays, even though these
  * fields are final.
  */
 public final int[] counters;
 public final PdfDocument[] documents;
 public final PdfDocument.Page[] pages;
 public final PdfDocument.PageInfo pageInfo;
 public final Canvas[] canvases;
 public final Paint titlePaint;
 public final Paint bodyPaint;
 public final Paint linePaint;
 public final AES256 cipher;
 public final Paint headerPaint;
 public final String text;
 public final ProgressDialog dialog;

 /**
  * Only references are stored, so the caller and this listener share the same arrays, paints,
  * cipher and dialog.
  */
 public PdfExportSuccessListener(AccountSettings s, int[] count, PdfDocument[] pdf,
 PdfDocument.Page[] page, PdfDocument.PageInfo info, Canvas[] canvas,
 Paint title, Paint body, Paint line, AES256 aes, Paint header,
 String name, ProgressDialog progress) {
 settings = s;
 counters = count;
 documents = pdf;
 pages = page;
 pageInfo = info;
 canvases = canvas;
 titlePaint = title;
 bodyPaint = body;
 linePaint = line;
 cipher = aes;
 headerPaint = header;
 text = name;
 dialog = progress;
 }

 /**
  * Arguments are passed in the handler's parameter order, with the snapshot last.
  */
 @Override public final void onSuccess(DataSnapshot snapshot) {
 AccountSettings.onPasswordsSnapshot(settings, counters, documents, pages, pageInfo,
 canvases, titlePaint, bodyPaint, linePaint, cipher, headerPaint, text,
 dialog, snapshot);
 }
}
