/*
 * GameLib: the native half of com.lanmedex.japandic.Emulator. It keeps the points of the strokes
 * drawn on the pad and writes them as the handwriting recogniser's JSON request.
 * The point (-1000, -1000) closes a stroke.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define STROKE_END -1000

typedef struct { int x, y, t; } Point;

static Point *points = NULL;
static int count = 0, capacity = 0;

static const char *URL =
    "https://inputtools.google.com/request?ime=handwriting&app=mobilesearch&cs=1&oe=UTF-8";

JNIEXPORT jint JNICALL Java_com_lanmedex_japandic_Emulator_init(JNIEnv *env, jclass cls)
{
    count = 0;
    return 0;
}

JNIEXPORT void JNICALL Java_com_lanmedex_japandic_Emulator_addPoint(JNIEnv *env, jclass cls,
                                                                   jint x, jint y, jint t)
{
    if (count == capacity) {
        Point *grown = realloc(points, sizeof(Point) * (capacity ? capacity * 2 : 256));
        if (grown == NULL) return;
        points = grown;
        capacity = capacity ? capacity * 2 : 256;
    }
    points[count].x = x;
    points[count].y = y;
    points[count].t = t;
    count++;
}

JNIEXPORT void JNICALL Java_com_lanmedex_japandic_Emulator_clearBuff(JNIEnv *env, jclass cls)
{
    count = 0;
}

/* Appends one coordinate list of the stroke points[from..to) ("[1,2,3]"); which: 0 x, 1 y, 2 t. */
static char *append_list(char *out, int from, int to, int which)
{
    *out++ = '[';
    for (int i = from; i < to; i++) {
        int v = which == 0 ? points[i].x : which == 1 ? points[i].y : points[i].t;
        out += sprintf(out, i > from ? ",%d" : "%d", v);
    }
    *out++ = ']';
    return out;
}

JNIEXPORT jstring JNICALL Java_com_lanmedex_japandic_Emulator_getInput(JNIEnv *env, jclass cls,
                                                                      jint w, jint h)
{
    /* a number takes at most 12 characters with its comma */
    char *json = malloc(256 + (size_t)count * 3 * 12 + (size_t)count * 8);
    if (json == NULL) return NULL;
    char *out = json + sprintf(json,
        "{\"options\":\"enable_pre_space\",\"requests\":[{\"writing_guide\":"
        "{\"writing_area_width\":%d,\"writing_area_height\":%d},\"ink\":[", w, h);
    int strokes = 0, start = 0;
    for (int i = 0; i <= count; i++) {
        if (i < count && !(points[i].x == STROKE_END && points[i].y == STROKE_END)) continue;
        if (i > start) {
            if (strokes++) *out++ = ',';
            *out++ = '[';
            for (int which = 0; which < 3; which++) {
                if (which) *out++ = ',';
                out = append_list(out, start, i, which);
            }
            *out++ = ']';
        }
        start = i + 1;
    }
    strcpy(out, "],\"language\":\"ja\"}]}");
    jstring result = (*env)->NewStringUTF(env, json);
    free(json);
    return result;
}

JNIEXPORT jstring JNICALL Java_com_lanmedex_japandic_Emulator_getURL(JNIEnv *env, jclass cls)
{
    return (*env)->NewStringUTF(env, URL);
}
