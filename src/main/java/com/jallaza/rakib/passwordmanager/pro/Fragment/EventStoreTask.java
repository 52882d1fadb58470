/*
 * Packs a kind code and three untyped values so that one object can act as every callback type it
 * implements; each method casts owner, data and extra to what its kind expects. In apply, kind 6
 * rebuilds events from a cursor and joins chunked payloads, kind 5 stores one event with its
 * context, chunks and metadata, and any other kind groups dropped-event rows per transport and
 * assembles a metrics result. execute queues a kind-5 instance through the store. onComplete and
 * onFailure forward to AccountSettings handlers.
 */
package com.jallaza.rakib.passwordmanager.pro.Fragment;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.pdf.PdfDocument;
import android.util.Base64;
import android.util.Log;
import android.widget.ProgressBar;

import androidx.fragment.app.r0_2;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped$Reason;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import r0.j_2;

/** Multi-purpose callback; {@code kind} selects what each method does with the three stored values. */
public final class EventStoreTask
 implements OnCompleteListener, OnFailureListener, F.d, z0.a_2, y0.g_2 {
 /**
  * Chooses the branch in apply and onFailure; a(), execute and onComplete never read it.
  */
 public final int kind;
 public final Object owner;
 public final Object data;
 public final Object extra;

 /**
  * The caller must pass values whose types match the casts for the chosen kind, or the first cast
  * throws ClassCastException.
  */
 public EventStoreTask(Object first, Object second, Object third, int type) {
 kind = type;
 owner = first;
 data = second;
 extra = third;
 }

 /**
  * Fixes kind 3 with a null owner, which sends a() to its second branch: d() on the task, then the
  * fragment run as a Runnable.
  */
 public EventStoreTask(i0.q_2 task, r0_2 fragment) {
 kind = 3;
 owner = null;
 data = task;
 extra = fragment;
 }

 @Override
 public Object apply(Object input) {
 // The input is read as a Cursor for kind 6 and for the default branch, and as a SQLiteDatabase
 // for kind 5.
 switch (kind) {
 case 6: {
 List list = (List) data;
 j_2 backendContext = (j_2) extra;
 y0.i_2 store = (y0.i_2) owner;
 Cursor cursor = (Cursor) input;
 while (cursor.moveToNext()) {
 long rowId = cursor.getLong(0);
 // A nonzero column 7 means the payload sits in column 5 of the row; otherwise the bytes come from
 // event_payloads.
 boolean inline = cursor.getInt(7) != 0;
 androidx.appcompat.widget.y_2 builder = new androidx.appcompat.widget.y_2();
 builder.f = new HashMap<>();
 String transportName = cursor.getString(1);
 // A null transport name aborts the whole read, and rows already appended stay in the list.
 if (transportName == null) throw new NullPointerException("Null transportName");
 builder.a = transportName;
 builder.d = cursor.getLong(2);
 builder.e = cursor.getLong(3);
 if (inline) {
 String encoding = cursor.getString(4);
 // A null encoding falls back to the static y0.i_2.f.
 o0.c_2 enc = encoding == null ? y0.i_2.f : new o0.c_2(encoding);
 builder.g(new r0.m_2(enc, cursor.getBlob(5)));
 } else {
 String encoding = cursor.getString(4);
 o0.c_2 enc = encoding == null ? y0.i_2.f : new o0.c_2(encoding);
 // Chunks are selected by event id and sorted by sequence_num, so joining them in order restores
 // the original bytes.
 Cursor chunks = store.a().query("event_payloads", new String[] {"bytes"},
 "event_id = ?", new String[] {String.valueOf(rowId)},
 null, null, "sequence_num");
 // The finally block closes the chunk cursor even when reading throws.
 try {
 ArrayList<byte[]> parts = new ArrayList<>();
 int total = 0;
 // The first pass sums the lengths so the array is allocated once at its exact size. For example,
 // chunks of 1000, 1000 and 200 bytes give a 2200-byte array filled at offsets 0, 1000 and 2000.
 while (chunks.moveToNext()) { byte[] part = chunks.getBlob(0); parts.add(part); total += part.length; }
 byte[] payload = new byte[total];
 int offset = 0;
 for (int i = 0; i < parts.size(); i++) { byte[] part = parts.get(i); System.arraycopy(part, 0, payload, offset, part.length); offset += part.length; }
 builder.g(new r0.m_2(enc, payload));
 } finally { chunks.close(); }
 }
 // Column 6 is optional; when it is null, builder.b keeps its default.
 if (!cursor.isNull(6)) builder.b = cursor.getInt(6);
 list.add(new y0.b_2(rowId, backendContext, builder.c()));
 }
 return null; }
 // Inserts one event and returns its row id, or -1 when the database has already reached the size
 // limit.
 case 5: {
 r0.i_2 event = (r0.i_2) data;
 j_2 backendContext = (j_2) extra;
 y0.i_2 store = (y0.i_2) owner;
 SQLiteDatabase database = (SQLiteDatabase) input;
 // Size is page_count times page_size. For example, 2000 pages of 4096 bytes is 8192000 bytes; if
 // that reaches store.d.a, the event is recorded as dropped with CACHE_FULL and nothing is
 // written.
 long count = store.a().compileStatement("PRAGMA page_count").simpleQueryForLong();
 long size = store.a().compileStatement("PRAGMA page_size").simpleQueryForLong();
 if (count * size >= store.d.a) {
 store.e(1L, LogEventDropped$Reason.CACHE_FULL, event.a);
 return -1L;
 }
 long contextId;
 // Reuses the existing transport_contexts row for this backend context, or inserts one with
 // next_request_ms 0 and Base64 extras when they are present.
 Long existingContext = y0.i_2.b(database, backendContext);
 if (existingContext != null) {
 contextId = existingContext;
 } else {
 ContentValues context = new ContentValues();
 context.put("backend_name", backendContext.a);
 context.put("priority", B0.a_2.a(backendContext.c));
 context.put("next_request_ms", 0);
 if (backendContext.b != null) context.put("extras", Base64.encodeToString(backendContext.b, 0));
 contextId = database.insert("transport_contexts", null, context);
 }
 byte[] payload = event.c.b;
 // Payloads of at most store.d.e bytes go into the events row. Larger ones leave an empty payload
 // there and are split into event_payloads rows.
 boolean inline = payload.length <= store.d.e;
 ContentValues values = new ContentValues();
 values.put("context_id", contextId);
 values.put("transport_name", event.a);
 values.put("timestamp_ms", event.d);
 values.put("uptime_ms", event.e);
 values.put("payload_encoding", event.c.a.a);
 values.put("code", event.b);
 values.put("num_attempts", 0);
 values.put("inline", inline);
 values.put("payload", inline ? payload : new byte[0]);
 // The events row is inserted first because its id keys the chunk and metadata rows.
 long eventId = database.insert("events", null, values);
 if (!inline) {
 // Large payloads are stored in numbered chunks
 int chunkSize = store.d.e;
 // The count rounds up. For example, 2500 bytes with a 1000-byte limit gives chunks 1 to 3,
 // covering bytes 0–999, 1000–1999 and 2000–2499; numbering from 1 matches the sequence_num
 // ordering used by kind 6.
 int chunks = (int) Math.ceil(payload.length / (double) chunkSize);
 for (int part = 1; part <= chunks; part++) {
 byte[] chunk = Arrays.copyOfRange(payload, (part - 1) * chunkSize,
 Math.min(part * chunkSize, payload.length));
 ContentValues child = new ContentValues();
 child.put("event_id", eventId);
 child.put("sequence_num", part);
 child.put("bytes", chunk);
 database.insert("event_payloads", null, child);
 }
 }
 // Each metadata entry becomes its own event_metadata row keyed by the new event id.
 for (Object item : Collections.unmodifiableMap(event.f).entrySet()) {
 Map.Entry entry = (Map.Entry) item;
 ContentValues meta = new ContentValues();
 meta.put("event_id", eventId);
 meta.put("name", (String) entry.getKey());
 meta.put("value", (String) entry.getValue());
 database.insert("event_metadata", null, meta);
 }
 return eventId; }
 // Groups dropped-event rows by transport name, fills the builder held in extra, and returns the
 // assembled u0.a_2.
 default: {
 Map<String, List<u0.c_2>> droppedByTransport = (Map<String, List<u0.c_2>>) data;
 y0.i_2 store = (y0.i_2) owner;
 Cursor cursor = (Cursor) input;
 while (cursor.moveToNext()) {
 String transportName = cursor.getString(0);
 int reasonCode = cursor.getInt(1);
 LogEventDropped$Reason reason = LogEventDropped$Reason.REASON_UNKNOWN;
 // Tests the code against each known reason in turn. A code that matches none is logged and
 // counted as REASON_UNKNOWN.
 if (reasonCode != reason.getNumber()) {
 reason = LogEventDropped$Reason.MESSAGE_TOO_OLD;
 if (reasonCode != reason.getNumber()) {
 reason = LogEventDropped$Reason.CACHE_FULL;
 if (reasonCode != reason.getNumber()) {
 reason = LogEventDropped$Reason.PAYLOAD_TOO_BIG;
 if (reasonCode != reason.getNumber()) {
 reason = LogEventDropped$Reason.MAX_RETRIES_REACHED;
 if (reasonCode != reason.getNumber()) {
 reason = LogEventDropped$Reason.INVALID_PAYLOD;
 if (reasonCode != reason.getNumber()) {
 reason = LogEventDropped$Reason.SERVER_ERROR;
 if (reasonCode != reason.getNumber()) {
 s.b_2.e("SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN", reasonCode);
 reason = LogEventDropped$Reason.REASON_UNKNOWN;
 }
 }
 }
 }
 }
 }
 }
 long timestampMs = cursor.getLong(2);
 // The list is created the first time a transport appears, so rows with the same name collect in
 // cursor order.
 if (!droppedByTransport.containsKey(transportName)) droppedByTransport.put(transportName, new ArrayList<>());
 droppedByTransport.get(transportName).add(new u0.c_2(timestampMs, reason));
 }
 Map<String, List<u0.c_2>> map = droppedByTransport;
 H2.b_2 builder = (H2.b_2) extra;
 // Each transport's list is wrapped read-only and appended to the builder's list in map iteration
 // order.
 for (Map.Entry<String, List<u0.c_2>> entry : map.entrySet()) {
 ((ArrayList<u0.d>) builder.c).add(new u0.d(entry.getKey(), Collections.unmodifiableList(entry.getValue())));
 }
 long now = store.b.a();
 SQLiteDatabase database = store.a();
 // The last-upload query runs in a transaction that the finally block always ends; y0.f_2 built
 // from now is handed to the reading helper.
 database.beginTransaction();
 u0.f_2 metrics;
 try {
 metrics = (u0.f_2) y0.i_2.h(database.rawQuery(
 "SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1",
 new String[0]), new y0.f_2(now));
 database.setTransactionSuccessful();
 } finally {
 database.endTransaction();
 }
 builder.b = metrics;
 long count = store.a().compileStatement("PRAGMA page_count").simpleQueryForLong();
 long size = store.a().compileStatement("PRAGMA page_size").simpleQueryForLong();
 builder.d = new u0.b_2(new u0.e_2(count * size, y0.a_2.f.a));
 builder.a = (String) store.e.get();
 // The result is read from the four builder fields set above, so each of them must be assigned
 // before this point.
 return new u0.a_2((u0.f_2) builder.b, Collections.unmodifiableList((ArrayList) builder.c), (u0.b_2) builder.d, (String) builder.a);
 }
 }
 }

 /**
  * With an owner, it only runs that Runnable; otherwise it needs the kind-3 layout of a task in
  * data and a Runnable in extra.
  */
 @Override public void a() {
 if (owner != null) {
 ((Runnable) owner).run();
 } else {
 ((i0.q_2) data).d();
 ((Runnable) extra).run();
 }
 }

 /**
  * Schedules the store write, then calls callback.a.a with the context, and returns null.
  */
 @Override public Object execute() {
 w0.b_2 callback = (w0.b_2) owner;
 j_2 context = (j_2) data;
 r0.i_2 event = (r0.i_2) extra;
 y0.i_2 store = (y0.i_2) callback.d;
 Priority priority = context.c;
 String transportName = event.a;
 if (Log.isLoggable(s.b_2.m("SQLiteEventStore"), 3)) {
 StringBuilder builder = new StringBuilder("Storing event with priority=");
 builder.append(priority);
 }
 // The event goes into data and the context into extra, matching the casts in kind 5.
 store.c(new EventStoreTask(store, event, context, 5));
 callback.a.a(context, 1, false);
 return null;
 }

 /**
  * Ignores kind and always forwards owner, data and extra to onPasswordReauthenticated.
  */
 @Override public void onComplete(Task task) {
 AccountSettings.onPasswordReauthenticated(
 (AccountSettings) owner, (String) data,
 (I0.l_2) extra, task);
 }

 /**
  * Kind 1 reports a PDF fetch failure; any other kind reports a delete-records failure, with data
  * and extra cast to the matching views.
  */
 @Override public void onFailure(Exception e) {
 switch (kind) {
 case 1:
 AccountSettings.onPdfFetchError(
 (AccountSettings) owner, (ProgressDialog) data,
 (PdfDocument[]) extra, e);
 break;
 default:
 AccountSettings.onDeleteRecordsError(
 (AccountSettings) owner, (MaterialButton) data,
 (ProgressBar) extra, e);
 break;
 }
 }
}
