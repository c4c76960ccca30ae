/*
 * csodstct7: the native library of com.ibm.javart.calls.DistinctCaller.
 *
 * DistinctCaller (and the TCP/IP listener's CServerRequestHandler) call a C
 * function of a shared library of this system: loadLibrary opens the library
 * and finds the function, callLibrary calls it with a pointer to the bytes of
 * each argument (the function may change them; they go back to the caller)
 * and reports a return code other than 0 as a failure.
 *
 *     int FUNCTION(char *arg1, char *arg2, ...);
 *
 * A library name with a '/' is a path; any other name is looked for as
 * lib<name>.so, <name>.so and <name> where the system looks for shared
 * libraries (LD_LIBRARY_PATH, the cache of ld.so). The handle given back is
 * the number of the loaded function in a table of this library, so the long
 * and the int forms of the methods work alike.
 *
 * defaultConversionTable gives "64BITINTERFACE" to a buffer of 14 bytes or
 * more when this library is built for 64 bits (the long handles), and
 * otherwise the conversion table of this system's C programs: CSOI (numbers
 * low byte first) or CSOX (high byte first) and the code page of the locale.
 *
 * Build: gcc -shared -fPIC -O2 -I$JAVA_HOME/include -I$JAVA_HOME/include/linux
 *        -o libcsodstct7.so csodstct7.c -ldl
 */
#include <jni.h>
#include <dlfcn.h>
#include <langinfo.h>
#include <locale.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <ctype.h>

#define CSODSTCT_ERROR_LIBRARY_NOT_FOUND 101
#define CSODSTCT_ERROR_FUNCTION_NOT_FOUND 102
#define CSODSTCT_ERROR_NONZERO_RETURN_CODE 103

/* the most arguments a function is called with */
#define MAX_ARGS 30

typedef int (*csofunction)(void *, void *, void *, void *, void *, void *, void *, void *, void *, void *,
		void *, void *, void *, void *, void *, void *, void *, void *, void *, void *,
		void *, void *, void *, void *, void *, void *, void *, void *, void *, void *);

/* the functions loaded so far; a handle is an index + 1 */
static csofunction *functions = NULL;
static int functionCount = 0;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

/* a Java byte array as a C string (malloc'ed), trailing blanks dropped */
static char *toString(JNIEnv *env, jbyteArray bytes) {
	jsize length = bytes == NULL ? 0 : (*env)->GetArrayLength(env, bytes);
	char *text = malloc(length + 1);
	if (text == NULL) {
		return NULL;
	}
	if (length > 0) {
		(*env)->GetByteArrayRegion(env, bytes, 0, length, (jbyte *) text);
	}
	text[length] = 0;
	while (length > 0 && (text[length - 1] == ' ' || text[length - 1] == 0)) {
		text[--length] = 0;
	}
	return text;
}

static void *openLibrary(const char *name) {
	char path[4096];
	void *lib;
	if (strchr(name, '/') != NULL) {
		return dlopen(name, RTLD_NOW);
	}
	snprintf(path, sizeof path, "lib%s.so", name);
	lib = dlopen(path, RTLD_NOW);
	if (lib == NULL) {
		snprintf(path, sizeof path, "%s.so", name);
		lib = dlopen(path, RTLD_NOW);
	}
	if (lib == NULL) {
		lib = dlopen(name, RTLD_NOW);
	}
	return lib;
}

/* opens the library and finds the function: 0 and the handle, or an error code */
static int load(JNIEnv *env, jbyteArray functionName, jbyteArray libraryName, jintArray returnCode, jlong *handle) {
	char *function = toString(env, functionName);
	char *library = toString(env, libraryName);
	jint rc = 0;
	int result = 0;
	void *lib;
	void *symbol = NULL;

	if (function == NULL || library == NULL) {
		free(function);
		free(library);
		return CSODSTCT_ERROR_LIBRARY_NOT_FOUND;
	}
	lib = openLibrary(library);
	if (lib == NULL) {
		rc = 1;
		result = CSODSTCT_ERROR_LIBRARY_NOT_FOUND;
	} else {
		symbol = dlsym(lib, function);
		if (symbol == NULL) {
			rc = 2;
			result = CSODSTCT_ERROR_FUNCTION_NOT_FOUND;
		}
	}
	if (result == 0) {
		pthread_mutex_lock(&lock);
		csofunction *more = realloc(functions, (functionCount + 1) * sizeof(csofunction));
		if (more == NULL) {
			result = CSODSTCT_ERROR_FUNCTION_NOT_FOUND;
		} else {
			functions = more;
			functions[functionCount++] = (csofunction) symbol;
			*handle = functionCount;
		}
		pthread_mutex_unlock(&lock);
	}
	if (returnCode != NULL && (*env)->GetArrayLength(env, returnCode) > 0) {
		(*env)->SetIntArrayRegion(env, returnCode, 0, 1, &rc);
	}
	free(function);
	free(library);
	return result;
}

/* calls the function with the arguments, which get back what it left in them */
static int call(JNIEnv *env, jlong handle, jobjectArray args, jintArray returnCode) {
	void *pointers[MAX_ARGS];
	jbyteArray arrays[MAX_ARGS];
	jint count = args == NULL ? 0 : (*env)->GetArrayLength(env, args);
	csofunction function = NULL;
	jint rc;
	int i;

	pthread_mutex_lock(&lock);
	if (handle > 0 && handle <= functionCount) {
		function = functions[handle - 1];
	}
	pthread_mutex_unlock(&lock);
	if (function == NULL) {
		return CSODSTCT_ERROR_FUNCTION_NOT_FOUND;
	}
	if (count > MAX_ARGS) {
		rc = count;
		(*env)->SetIntArrayRegion(env, returnCode, 0, 1, &rc);
		return CSODSTCT_ERROR_NONZERO_RETURN_CODE;
	}
	for (i = 0; i < MAX_ARGS; i++) {
		pointers[i] = NULL;
		arrays[i] = NULL;
	}
	for (i = 0; i < count; i++) {
		arrays[i] = (jbyteArray) (*env)->GetObjectArrayElement(env, args, i);
		if (arrays[i] != NULL) {
			pointers[i] = (*env)->GetByteArrayElements(env, arrays[i], NULL);
		}
	}

	rc = function(pointers[0], pointers[1], pointers[2], pointers[3], pointers[4], pointers[5], pointers[6],
			pointers[7], pointers[8], pointers[9], pointers[10], pointers[11], pointers[12], pointers[13],
			pointers[14], pointers[15], pointers[16], pointers[17], pointers[18], pointers[19], pointers[20],
			pointers[21], pointers[22], pointers[23], pointers[24], pointers[25], pointers[26], pointers[27],
			pointers[28], pointers[29]);

	for (i = 0; i < count; i++) {
		if (arrays[i] != NULL) {
			(*env)->ReleaseByteArrayElements(env, arrays[i], (jbyte *) pointers[i], 0);
			(*env)->DeleteLocalRef(env, arrays[i]);
		}
	}
	if (rc != 0) {
		(*env)->SetIntArrayRegion(env, returnCode, 0, 1, &rc);
		return CSODSTCT_ERROR_NONZERO_RETURN_CODE;
	}
	return 0;
}

JNIEXPORT jint JNICALL Java_com_ibm_javart_calls_DistinctCaller_loadLibrary___3J_3B_3B_3B_3I(JNIEnv *env,
		jclass cls, jlongArray libraryHandle, jbyteArray functionName, jbyteArray libraryName,
		jbyteArray as400LibraryName, jintArray returnCode) {
	jlong handle = 0;
	int result = load(env, functionName, libraryName, returnCode, &handle);
	if (result == 0) {
		(*env)->SetLongArrayRegion(env, libraryHandle, 0, 1, &handle);
	}
	return result;
}

JNIEXPORT jint JNICALL Java_com_ibm_javart_calls_DistinctCaller_loadLibrary___3J_3B_3B_3B_3IZ(JNIEnv *env,
		jclass cls, jlongArray libraryHandle, jbyteArray functionName, jbyteArray libraryName,
		jbyteArray as400LibraryName, jintArray returnCode, jboolean isAscii) {
	return Java_com_ibm_javart_calls_DistinctCaller_loadLibrary___3J_3B_3B_3B_3I(env, cls, libraryHandle,
			functionName, libraryName, as400LibraryName, returnCode);
}

JNIEXPORT jint JNICALL Java_com_ibm_javart_calls_DistinctCaller_loadLibrary___3I_3B_3B_3B_3I(JNIEnv *env,
		jclass cls, jintArray libraryHandle, jbyteArray functionName, jbyteArray libraryName,
		jbyteArray as400LibraryName, jintArray returnCode) {
	jlong handle = 0;
	int result = load(env, functionName, libraryName, returnCode, &handle);
	if (result == 0) {
		jint shortHandle = (jint) handle;
		(*env)->SetIntArrayRegion(env, libraryHandle, 0, 1, &shortHandle);
	}
	return result;
}

JNIEXPORT jint JNICALL Java_com_ibm_javart_calls_DistinctCaller_loadLibrary___3I_3B_3B_3B_3IZ(JNIEnv *env,
		jclass cls, jintArray libraryHandle, jbyteArray functionName, jbyteArray libraryName,
		jbyteArray as400LibraryName, jintArray returnCode, jboolean isAscii) {
	return Java_com_ibm_javart_calls_DistinctCaller_loadLibrary___3I_3B_3B_3B_3I(env, cls, libraryHandle,
			functionName, libraryName, as400LibraryName, returnCode);
}

JNIEXPORT jint JNICALL Java_com_ibm_javart_calls_DistinctCaller_callLibrary__J_3_3B_3I(JNIEnv *env, jclass cls,
		jlong libraryHandle, jobjectArray args, jintArray returnCode) {
	return call(env, libraryHandle, args, returnCode);
}

JNIEXPORT jint JNICALL Java_com_ibm_javart_calls_DistinctCaller_callLibrary__I_3_3B_3I(JNIEnv *env, jclass cls,
		jint libraryHandle, jobjectArray args, jintArray returnCode) {
	return call(env, libraryHandle, args, returnCode);
}

/* the code page part of the conversion table for the codeset of the locale */
static void codePage(char *cp, size_t size) {
	const char *codeset;
	char name[64];
	size_t i, n = 0;

	setlocale(LC_CTYPE, "");
	codeset = nl_langinfo(CODESET);
	for (i = 0; codeset != NULL && codeset[i] != 0 && n < sizeof name - 1; i++) {
		if (codeset[i] != '-' && codeset[i] != '_') {
			name[n++] = (char) toupper((unsigned char) codeset[i]);
		}
	}
	name[n] = 0;
	if (strcmp(name, "ISO88591") == 0) {
		snprintf(cp, size, "819");
	} else if (strcmp(name, "ISO885915") == 0) {
		snprintf(cp, size, "923");
	} else if (strcmp(name, "ANSIX3.41968") == 0 || strcmp(name, "ASCII") == 0) {
		snprintf(cp, size, "367");
	} else if (strncmp(name, "CP", 2) == 0 || strncmp(name, "IBM", 3) == 0) {
		snprintf(cp, size, "%s", name + (name[0] == 'C' ? 2 : 3));
	} else if (strncmp(name, "WINDOWS", 7) == 0) {
		snprintf(cp, size, "%s", name + 7);
	} else {
		/* UTF8 and the names Java knows without a number */
		snprintf(cp, size, "%s", name);
	}
}

JNIEXPORT void JNICALL Java_com_ibm_javart_calls_DistinctCaller_defaultConversionTable(JNIEnv *env, jobject self,
		jbyteArray tableName) {
	jsize length = (*env)->GetArrayLength(env, tableName);
	char table[96];
	char cp[64];
	union {
		unsigned short s;
		unsigned char c[2];
	} order;
	jsize i;

	if (length >= 14 && sizeof(void *) == 8) {
		(*env)->SetByteArrayRegion(env, tableName, 0, 14, (const jbyte *) "64BITINTERFACE");
		return;
	}
	order.s = 1;
	codePage(cp, sizeof cp);
	snprintf(table, sizeof table, "CSO%c%s", order.c[0] == 1 ? 'I' : 'X', cp);
	for (i = (jsize) strlen(table); i < (jsize) sizeof table; i++) {
		table[i] = ' ';
	}
	(*env)->SetByteArrayRegion(env, tableName, 0, length < (jsize) sizeof table ? length : (jsize) sizeof table,
			(const jbyte *) table);
}
