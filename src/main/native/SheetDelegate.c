/* JNI side of JSheetDelegate: GTK 3 file choosers on X11, run on one GTK thread. */
#include <jni.h>
#include <jawt.h>
#include <jawt_md.h>
#include <gtk/gtk.h>
#include <gdk/gdkx.h>

typedef struct {
    jint type;
    jobject listener;
    Window parent;
} Request;

static const char *suffixes[] = {".jpg", ".daw", ".dgp", ".daw", ".eps", ".psd", ".png", ".jpg"};
static JavaVM *jvm;
static jclass delegate;
static jmethodID openFinished, saveFinished, cancelled;

JNIEXPORT void JNICALL Java_com_valrolix_jsheet_JSheetDelegate_initMethodIDs(JNIEnv *env, jclass cls) {
    (*env)->GetJavaVM(env, &jvm);
    delegate = (*env)->NewGlobalRef(env, cls);
    openFinished = (*env)->GetStaticMethodID(env, cls, "fireOpenSheetFinished",
        "(Lcom/valrolix/jsheet/event/OpenSheetListener;[Ljava/lang/String;)V");
    saveFinished = (*env)->GetStaticMethodID(env, cls, "fireSaveSheetFinished",
        "(Lcom/valrolix/jsheet/event/SaveSheetListener;Ljava/lang/String;)V");
    cancelled = (*env)->GetStaticMethodID(env, cls, "fireSheetCancelled",
        "(Lcom/valrolix/jsheet/event/SheetListener;)V");
}

static void respond(GtkDialog *dialog, gint response, gpointer data) {
    Request *r = data;
    JNIEnv *env;
    (*jvm)->AttachCurrentThreadAsDaemon(jvm, (void **)&env, NULL);
    (*env)->PushLocalFrame(env, 4);
    if (response != GTK_RESPONSE_ACCEPT) {
        (*env)->CallStaticVoidMethod(env, delegate, cancelled, r->listener);
    } else {
        char *name = gtk_file_chooser_get_filename(GTK_FILE_CHOOSER(dialog));
        char *path = r->type < 3 || g_str_has_suffix(name, suffixes[r->type])
            ? g_strdup(name) : g_strconcat(name, suffixes[r->type], NULL);
        jstring filename = (*env)->NewStringUTF(env, path);
        if (r->type < 3) {
            (*env)->CallStaticVoidMethod(env, delegate, openFinished, r->listener,
                (*env)->NewObjectArray(env, 1, (*env)->FindClass(env, "java/lang/String"), filename));
        } else {
            (*env)->CallStaticVoidMethod(env, delegate, saveFinished, r->listener, filename);
        }
        g_free(name);
        g_free(path);
    }
    (*env)->PopLocalFrame(env, NULL);
    (*env)->DeleteGlobalRef(env, r->listener);
    g_free(r);
    gtk_widget_destroy(GTK_WIDGET(dialog));
}

static gboolean show(gpointer data) {
    Request *r = data;
    gboolean save = r->type >= 3;
    char *type = g_ascii_strup(suffixes[r->type] + 1, -1);
    char *title = g_strconcat(save ? "Save " : "Open ", type, NULL);
    char *pattern = g_strconcat("*", suffixes[r->type], NULL);
    GtkWidget *dialog = gtk_file_chooser_dialog_new(title, NULL,
        save ? GTK_FILE_CHOOSER_ACTION_SAVE : GTK_FILE_CHOOSER_ACTION_OPEN,
        "_Cancel", GTK_RESPONSE_CANCEL, save ? "_Save" : "_Open", GTK_RESPONSE_ACCEPT, NULL);
    GtkFileFilter *filter = gtk_file_filter_new();
    gtk_file_filter_add_pattern(filter, pattern);
    gtk_file_chooser_set_filter(GTK_FILE_CHOOSER(dialog), filter);
    gtk_widget_realize(dialog);
    if (r->parent) {
        gdk_window_set_transient_for(gtk_widget_get_window(dialog),
            gdk_x11_window_foreign_new_for_display(gdk_display_get_default(), r->parent));
    }
    g_signal_connect(dialog, "response", G_CALLBACK(respond), r);
    gtk_widget_show(dialog);
    g_free(type);
    g_free(title);
    g_free(pattern);
    return G_SOURCE_REMOVE;
}

static gpointer run(gpointer data) {
    gtk_init(NULL, NULL);
    gtk_main();
    return NULL;
}

JNIEXPORT void JNICALL Java_com_valrolix_jsheet_JSheetDelegate_nativeShowSheet(JNIEnv *env, jclass cls,
        jint sheetType, jobject parent, jobject sl) {
    static gsize started;
    Request *r = g_new0(Request, 1);
    JAWT awt = {JAWT_VERSION_1_4};
    JAWT_DrawingSurface *ds;
    if (JAWT_GetAWT(env, &awt) && (ds = awt.GetDrawingSurface(env, parent))) {
        if (!(ds->Lock(ds) & JAWT_LOCK_ERROR)) {
            JAWT_DrawingSurfaceInfo *dsi = ds->GetDrawingSurfaceInfo(ds);
            if (dsi) {
                r->parent = ((JAWT_X11DrawingSurfaceInfo *)dsi->platformInfo)->drawable;
                ds->FreeDrawingSurfaceInfo(dsi);
            }
            ds->Unlock(ds);
        }
        awt.FreeDrawingSurface(ds);
    }
    r->type = sheetType;
    r->listener = (*env)->NewGlobalRef(env, sl);
    if (g_once_init_enter(&started)) {
        g_thread_new("SheetDelegate", run, NULL);
        g_once_init_leave(&started, 1);
    }
    g_idle_add(show, r);
}
