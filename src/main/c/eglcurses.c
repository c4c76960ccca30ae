/*
 * libeglcurses: the native methods of com.ibm.javart.forms.common.CursesCanvas7, on the
 * ncurses library (wide character version).
 *
 * Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux eglcurses.c
 *            -lncursesw -o libeglcurses.so
 * The Java side loads it with System.loadLibrary("eglcurses") (ConsoleCursesEmulator), so the
 * directory of the library goes in java.library.path.
 *
 * The terminal works in raw mode without echo, with the keypad on and reads that do not wait:
 * get_wch returns ERR() when no key is there. Key codes (function and cursor keys) are
 * returned as KEY_CODE_FLAG | code, so they never equal a character; the KEY_* methods give
 * the codes the same way.
 */
#define _XOPEN_SOURCE_EXTENDED 1
#include <jni.h>
#include <locale.h>
#include <stdio.h>
#include <wchar.h>
#include <ncursesw/curses.h>

#define KEY_CODE_FLAG 0x200000

#define NATIVE(type, name) JNIEXPORT type JNICALL Java_com_ibm_javart_forms_common_CursesCanvas7_##name

static SCREEN *screen = NULL;

static jint keycode(int code)
{
	return (jint) (KEY_CODE_FLAG | code);
}

NATIVE(void, init)(JNIEnv *env, jclass cls, jint height, jint width)
{
	if (screen != NULL)
		return;
	setlocale(LC_ALL, "");
	screen = newterm(NULL, stdout, stdin);
	if (screen == NULL) {
		jclass ex = (*env)->FindClass(env, "java/lang/IllegalStateException");
		if (ex != NULL)
			(*env)->ThrowNew(env, ex, "the terminal cannot be opened by curses (is TERM set?)");
		return;
	}
	set_term(screen);
	raw();
	noecho();
	nonl();
	keypad(stdscr, TRUE);
	nodelay(stdscr, TRUE);
	set_escdelay(25);
}

NATIVE(void, clear)(JNIEnv *env, jobject obj)
{
	clear();
}

NATIVE(void, erase)(JNIEnv *env, jobject obj)
{
	erase();
}

NATIVE(jboolean, can_1change_1color)(JNIEnv *env, jobject obj)
{
	return can_change_color() ? JNI_TRUE : JNI_FALSE;
}

NATIVE(jboolean, has_1colors)(JNIEnv *env, jobject obj)
{
	return has_colors() ? JNI_TRUE : JNI_FALSE;
}

NATIVE(jint, start_1color)(JNIEnv *env, jobject obj)
{
	return start_color();
}

NATIVE(jint, init_1pair)(JNIEnv *env, jobject obj, jshort pair, jshort fg, jshort bg)
{
	return init_pair(pair, fg, bg);
}

NATIVE(jint, init_1color)(JNIEnv *env, jobject obj, jshort color, jshort r, jshort g, jshort b)
{
	/* the Java side gives 0-255 per channel, curses takes 0-1000 */
	return init_color(color, (short) (r * 1000 / 255), (short) (g * 1000 / 255), (short) (b * 1000 / 255));
}

NATIVE(jint, COLOR_1PAIRS)(JNIEnv *env, jobject obj)
{
	return COLOR_PAIRS;
}

NATIVE(jint, COLORS)(JNIEnv *env, jobject obj)
{
	return COLORS;
}

NATIVE(jint, mvwin)(JNIEnv *env, jobject obj, jint row, jint col)
{
	return mvwin(stdscr, row, col);
}

NATIVE(jint, refresh)(JNIEnv *env, jobject obj)
{
	return refresh();
}

NATIVE(void, initscr)(JNIEnv *env, jobject obj)
{
	/* the screen is made by init; after endwin a refresh brings it back */
	refresh();
}

NATIVE(void, endwin)(JNIEnv *env, jobject obj)
{
	endwin();
}

NATIVE(void, beep)(JNIEnv *env, jobject obj)
{
	beep();
}

NATIVE(jint, getx)(JNIEnv *env, jobject obj)
{
	return getcurx(stdscr);
}

NATIVE(jint, gety)(JNIEnv *env, jobject obj)
{
	return getcury(stdscr);
}

NATIVE(jint, getmaxx)(JNIEnv *env, jobject obj)
{
	return getmaxx(stdscr);
}

NATIVE(jint, getmaxy)(JNIEnv *env, jobject obj)
{
	return getmaxy(stdscr);
}

NATIVE(void, move)(JNIEnv *env, jobject obj, jint row, jint col)
{
	move(row, col);
}

NATIVE(jint, addch)(JNIEnv *env, jobject obj, jint col, jint row, jint ch)
{
	return mvaddch(row, col, (chtype) ch);
}

NATIVE(jint, getch)(JNIEnv *env, jobject obj)
{
	int ch = getch();
	if (ch == ERR)
		return ERR;
	return ch >= KEY_MIN ? keycode(ch) : ch;
}

NATIVE(jint, add_1wch)(JNIEnv *env, jobject obj, jint col, jint row, jint wch)
{
	cchar_t cc;
	wchar_t wstr[2];
	wstr[0] = (wchar_t) wch;
	wstr[1] = L'\0';
	setcchar(&cc, wstr, A_NORMAL, 0, NULL);
	return mvadd_wch(row, col, &cc);
}

NATIVE(jint, mvadd_1wch)(JNIEnv *env, jobject obj, jint row, jint col, jchar wch, jint attr, jint colorpair)
{
	cchar_t cc;
	wchar_t wstr[2];
	wstr[0] = (wchar_t) wch;
	wstr[1] = L'\0';
	setcchar(&cc, wstr, (attr_t) attr, (short) colorpair, NULL);
	/* the last cell of the screen cannot take a character without scrolling */
	if (row == getmaxy(stdscr) - 1 && col == getmaxx(stdscr) - 1)
		return mvins_wch(row, col, &cc);
	return mvadd_wch(row, col, &cc);
}

NATIVE(jint, get_1wch)(JNIEnv *env, jobject obj)
{
	wint_t wch;
	int rc = get_wch(&wch);
	if (rc == ERR)
		return ERR;
	if (rc == KEY_CODE_YES)
		return keycode((int) wch);
	return (jint) wch;
}

NATIVE(jint, KEY_1F)(JNIEnv *env, jobject obj, jint fnum)
{
	return keycode(KEY_F(fnum));
}

NATIVE(jint, KEY_1NPAGE)(JNIEnv *env, jobject obj) { return keycode(KEY_NPAGE); }
NATIVE(jint, KEY_1PPAGE)(JNIEnv *env, jobject obj) { return keycode(KEY_PPAGE); }
NATIVE(jint, KEY_1BTAB)(JNIEnv *env, jobject obj) { return keycode(KEY_BTAB); }
NATIVE(jint, KEY_1HOME)(JNIEnv *env, jobject obj) { return keycode(KEY_HOME); }
NATIVE(jint, KEY_1END)(JNIEnv *env, jobject obj) { return keycode(KEY_END); }
NATIVE(jint, KEY_1DOWN)(JNIEnv *env, jobject obj) { return keycode(KEY_DOWN); }
NATIVE(jint, KEY_1UP)(JNIEnv *env, jobject obj) { return keycode(KEY_UP); }
NATIVE(jint, KEY_1LEFT)(JNIEnv *env, jobject obj) { return keycode(KEY_LEFT); }
NATIVE(jint, KEY_1RIGHT)(JNIEnv *env, jobject obj) { return keycode(KEY_RIGHT); }
NATIVE(jint, KEY_1DC)(JNIEnv *env, jobject obj) { return keycode(KEY_DC); }
NATIVE(jint, KEY_1BACKSPACE)(JNIEnv *env, jobject obj) { return keycode(KEY_BACKSPACE); }
NATIVE(jint, KEY_1ENTER)(JNIEnv *env, jobject obj) { return keycode(KEY_ENTER); }
NATIVE(jint, KEY_1IC)(JNIEnv *env, jobject obj) { return keycode(KEY_IC); }

NATIVE(jint, ERR)(JNIEnv *env, jobject obj) { return ERR; }

NATIVE(jint, A_1BLINK)(JNIEnv *env, jobject obj) { return (jint) A_BLINK; }
NATIVE(jint, A_1BOLD)(JNIEnv *env, jobject obj) { return (jint) A_BOLD; }
NATIVE(jint, A_1NORMAL)(JNIEnv *env, jobject obj) { return (jint) A_NORMAL; }
NATIVE(jint, A_1REVERSE)(JNIEnv *env, jobject obj) { return (jint) A_REVERSE; }
NATIVE(jint, A_1UNDERLINE)(JNIEnv *env, jobject obj) { return (jint) A_UNDERLINE; }

NATIVE(jint, COLOR_1BLACK)(JNIEnv *env, jobject obj) { return COLOR_BLACK; }
NATIVE(jint, COLOR_1RED)(JNIEnv *env, jobject obj) { return COLOR_RED; }
NATIVE(jint, COLOR_1GREEN)(JNIEnv *env, jobject obj) { return COLOR_GREEN; }
NATIVE(jint, COLOR_1YELLOW)(JNIEnv *env, jobject obj) { return COLOR_YELLOW; }
NATIVE(jint, COLOR_1BLUE)(JNIEnv *env, jobject obj) { return COLOR_BLUE; }
NATIVE(jint, COLOR_1MAGENTA)(JNIEnv *env, jobject obj) { return COLOR_MAGENTA; }
NATIVE(jint, COLOR_1CYAN)(JNIEnv *env, jobject obj) { return COLOR_CYAN; }
NATIVE(jint, COLOR_1WHITE)(JNIEnv *env, jobject obj) { return COLOR_WHITE; }
