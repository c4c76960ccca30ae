/*
 * Holds the Spanish strings for the same views as key/value rows, which a ListResourceBundle
 * serves once getBundle has picked this class. Lookup runs from the caller's key through getString
 * into the map that ListResourceBundle builds once from getContents. A key missing here falls back
 * to the parent bundle, and a key missing from the whole chain ends in MissingResourceException.
 * The text stays out of the calling code, so a change of wording only touches this table.
 */
package com.ibm.vgj.cso;

import java.util.ListResourceBundle;

/**
 * Chosen for any locale whose language is es, for example es_MX, when no more specific class
 * exists for that country, because getBundle drops the country before it drops the language.
 */
public class CSOResourceBundle_es extends ListResourceBundle {
	/**
	 * Lookups are by key only, so two keys may share one value, as the OK and Accept rows both do
	 * here. Changing one of them leaves the other as it is. Each key and each value must be
	 * non-null, and the key must be a String.
	 */
	static final Object[][] contents =
	{
		{ "cso.generic.Delete", "Eliminar" }, 
		{ "cso.generic.Details", "Detalles" }, 
		{ "cso.generic.File", "Archivo" }, 
		{ "cso.generic.CalledApplication", "Aplicaci\u00f3n llamada" }, 
		{ "cso.generic.CalledApplications", "Aplicaciones llamadas" }, 
		{ "cso.generic.OK", "Aceptar" }, 
		{ "cso.generic.Accept", "Aceptar" }, 
		{ "cso.generic.Cancel", "Cancelar" }, 
		{ "cso.generic.Session", "Sesi\u00f3n" },
		{ "cso.generic.Sessions", "Sesiones" },
		{ "cso.generic.Close", "Cerrar" }, 
		{ "cso.generic.Exit", "Salir" }, 
		{ "cso.generic.Settings", "Valores" }, 
		{ "cso.generic.Trace", "Rastreo" }, 
		{ "cso.generic.TraceLevel", "Nivel de rastreo" }, 
		{ "cso.generic.TraceType", "Tipo de rastreo" }, 
		{ "cso.generic.TraceSpec", "Especificaci\u00f3n de rastreo" }, 
		{ "cso.generic.TraceErrors", "Errores de rastreo" }, 
		{ "cso.generic.TraceRequests", "Peticiones de rastreo" }, 
		{ "cso.generic.TraceParameters", "Par\u00e1metros de rastreo" }, 
		{ "cso.generic.TraceCallOptions", "Opciones de llamada de rastreo" }, 
		{ "cso.generic.TraceURL", "URL de rastreo" }, 
		{ "cso.generic.TraceFilename", "Nombre de archivo de rastreo" }, 
		{ "cso.generic.TraceOptions", "Opciones de rastreo" }, 
		{ "cso.generic.LogOptions", "Opciones de anotaci\u00f3n cronol\u00f3gica" }, 
		{ "cso.generic.LogFilename", "Nombre de archivo de anotaciones cronol\u00f3gicas" }, 
		{ "cso.generic.Options", "Opciones" }, 
		{ "cso.generic.Filename", "Nombre de archivo" }, 
		{ "cso.generic.EnableTracing", "Habilitar rastreo" }, 
		{ "cso.generic.EnableLogging", "Habilitar registro cronol\u00f3gico" }, 
		{ "cso.generic.Settings", "Valores" }, 
		{ "cso.generic.Clear", "Borrar" }, 
		{ "cso.generic.SaveAs", "Guardar como" }, 
		{ "cso.generic.SaveAs_label", "Guardar como..." }, 
		{ "cso.generic.SaveFailureMsgText", "No se ha podido guardar el archivo. Aseg\u00farese de que la v\u00eda de acceso sea correcta, que el disco no est\u00e9 lleno y que disponga de permiso para grabar en el archivo." }, 
		{ "cso.generic.SaveFailed", "Anomal\u00eda al guardar" }, 
		{ "cso.CalledAppView.CalledAppNameLabel_text", "Nombre" },
		{ "cso.CalledAppView.FirstCallLabel_text", "Primera llamada" }, 
		{ "cso.CalledAppView.LastCalledLabel_text", "\u00daltima llamada" }, 
		{ "cso.CalledAppView.LastCallingSessionLabel_text", "Sesi\u00f3n de \u00faltima llamada" }, 
		{ "cso.CalledAppView.CallCountLabel_text", "N\u00famero de llamadas" }, 
		{ "cso.CalledAppView.CommitCountLabel_text", "N\u00famero de compromisos" }, 
		{ "cso.CalledAppView.RollbackCountLabel_text", "N\u00famero de retroacciones" }, 
		{ "cso.CalledAppView.ActiveSessionsLabel_text", "Sesiones activas" }, 
		{ "cso.CalledAppView.title", "Aplicaci\u00f3n llamada de PowerServer" }, 
		{ "cso.CalledAppView.AverageCallDurationLabel_text", "Promedio de duraci\u00f3n de la llamada" },
		{ "cso.CSOSessionView.title", "Sesi\u00f3n de PowerServer" }, 
		{ "cso.CSOSessionView.IDLabel_text", "Identificador de sesi\u00f3n" }, 
		{ "cso.CSOSessionView.StateLabel_text", "Estado de la sesi\u00f3n" }, 
		{ "cso.CSOSessionView.ModificationLabel_text", "Hora de la \u00faltima modificaci\u00f3n" }, 
		{ "cso.CSOSessionView.StateDisplayLabel_text", "entre llamadas" }, 
		{ "cso.CSOSessionManagerView.title", "Gestor de sesiones de PowerServer" }, 
		{ "cso.CSOSessionManagerView.FlushSessionsMenuItem_label", "Sesiones de Flush" }, 
		{ "cso.CSOSessionManagerView.FlushCalledAppsMenuItem_label", "Aplicaciones de llamada Flush" }, 
		{ "cso.CSOSessionManagerSettingsView.title", "Valores del gestor de sesiones de PowerServer" },
		{ "cso.CSOSessionManagerSettingsView.SessionRefreshIntervalLabel_text", "Intervalo de renovaci\u00f3n de las sesiones" } 
	};

	/**
	 * Inlined as a compile-time constant into any class that refers to it. It is kept apart from
	 * the lookup table and cannot be reached through getString.
	 */
	public static final java.lang.String COPYRIGHT = "(C) Copyright IBM Corp. 1999";
	
	/**
	 * The framework calls this lazily, on the first key lookup rather than when the bundle is
	 * built. The array is returned without being copied.
	 */
	public Object[][] getContents()
	{
		// Returns the static table that all instances share.
		return contents;
	}
}
