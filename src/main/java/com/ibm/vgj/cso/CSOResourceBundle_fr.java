/*
 * Gives the French strings for the session and called-application windows as a list of key/value
 * rows. getBundle loads the class when the requested language is fr, and ListResourceBundle turns
 * the rows into a lookup map the first time a key is asked for. A key that is not found falls
 * through to the parent bundle in the chain. Keeping the keys the same as those used by the
 * callers is what ties each window label to its text.
 */
package com.ibm.vgj.cso;

import java.util.ListResourceBundle;

/**
 * The fr suffix makes getBundle use this class for fr and for country variants such as fr_CA that
 * have no class of their own.
 */
public class CSOResourceBundle_fr extends ListResourceBundle {
	/**
	 * Values such as J'accepte hold a plain apostrophe. getString returns it unchanged, and only a
	 * caller that passes the text through MessageFormat would read a single quote as a quote
	 * character. Every key and value must be non-null, or the map build throws
	 * NullPointerException.
	 */
	static final Object[][] contents = { 
		{ "cso.generic.Delete", "Supprimer" }, 
		{ "cso.generic.Details", "D\u00e9tails" }, 
		{ "cso.generic.File", "Fichier" }, 
		{ "cso.generic.CalledApplication", "Application appel\u00e9e" }, 
		{ "cso.generic.CalledApplications", "Applications appel\u00e9es" }, 
		{ "cso.generic.OK", "OK" }, 
		{ "cso.generic.Accept", "J'accepte" }, 
		{ "cso.generic.Cancel", "Annuler" }, 
		{ "cso.generic.Session", "Session" }, 
		{ "cso.generic.Sessions", "Sessions" }, 
		{ "cso.generic.Close", "Fermer" }, 
		{ "cso.generic.Exit", "Quitter" }, 
		{ "cso.generic.Settings", "Param\u00e8tres" }, 
		{ "cso.generic.Trace", "Trace" }, 
		{ "cso.generic.TraceLevel", "Niveau de trace" }, 
		{ "cso.generic.TraceType", "Type de trace" }, 
		{ "cso.generic.TraceSpec", "Sp\u00e9cification de trace" }, 
		{ "cso.generic.TraceErrors", "Erreurs de trace" }, 
		{ "cso.generic.TraceRequests", "Demandes de trace" }, 
		{ "cso.generic.TraceParameters", "Param\u00e8tres de trace" }, 
		{ "cso.generic.TraceCallOptions", "Options d'appel de trace" }, 
		{ "cso.generic.TraceURL", "URL de trace" }, 
		{ "cso.generic.TraceFilename", "Nom de fichier de trace" }, 
		{ "cso.generic.TraceOptions", "Options de trace" }, 
		{ "cso.generic.LogOptions", "Options de journal" }, 
		{ "cso.generic.LogFilename", "Nom de fichier de journal" }, 
		{ "cso.generic.Options", "Options" }, 
		{ "cso.generic.Filename", "Nom de fichier" }, 
		{ "cso.generic.EnableTracing", "Activer le tra\u00e7age" }, 
		{ "cso.generic.EnableLogging", "Activer la consignation" }, 
		{ "cso.generic.Settings", "Param\u00e8tres" }, 
		{ "cso.generic.Clear", "Effacer" }, 
		{ "cso.generic.SaveAs", "Enregistrer sous" }, 
		{ "cso.generic.SaveAs_label", "Enregistrer sous..." }, 
		{ "cso.generic.SaveFailureMsgText", "Impossible d'enregistrer le fichier. V\u00e9rifiez le chemin est correct, qu'il reste de l'espace disponible sur le disque et que vous disposez d'un droit d'\u00e9criture sur le fichier." }, 
		{ "cso.generic.SaveFailed", "L'enregistrement a \u00e9chou\u00e9" }, 
		{ "cso.CalledAppView.CalledAppNameLabel_text", "Nom" }, 
		{ "cso.CalledAppView.FirstCallLabel_text", "Premier appel\u00e9" }, 
		{ "cso.CalledAppView.LastCalledLabel_text", "Dernier appel\u00e9" }, 
		{ "cso.CalledAppView.LastCallingSessionLabel_text", "Derni\u00e8re session appelante" }, 
		{ "cso.CalledAppView.CallCountLabel_text", "Nombre d'appels" }, 
		{ "cso.CalledAppView.CommitCountLabel_text", "Nombre de validations" }, 
		{ "cso.CalledAppView.RollbackCountLabel_text", "Nombre d'annulations" }, 
		{ "cso.CalledAppView.ActiveSessionsLabel_text", "Sessions actives" }, 
		{ "cso.CalledAppView.title", "Application PowerServer appel\u00e9e" }, 
		{ "cso.CalledAppView.AverageCallDurationLabel_text", "Dur\u00e9e moyenne d'un appel" },
		{ "cso.CSOSessionView.title", "Session PowerServer" }, 
		{ "cso.CSOSessionView.IDLabel_text", "ID Session" }, 
		{ "cso.CSOSessionView.StateLabel_text", "Etat de session" }, 
		{ "cso.CSOSessionView.ModificationLabel_text", "Dur\u00e9e de la derni\u00e8re modification" }, 
		{ "cso.CSOSessionView.StateDisplayLabel_text", "entre les appels" }, 
		{ "cso.CSOSessionManagerView.title", "Gestionnaire de session PowerServer" }, 
		{ "cso.CSOSessionManagerView.FlushSessionsMenuItem_label", "Sessions de vidage" }, 
		{ "cso.CSOSessionManagerView.FlushCalledAppsMenuItem_label", "Applications appel\u00e9es de vidage" }, 
		{ "cso.CSOSessionManagerSettingsView.title", "Param\u00e8tres du gestionnaire de session PowerServer" }, 
		{ "cso.CSOSessionManagerSettingsView.SessionRefreshIntervalLabel_text", "Fr\u00e9quence de r\u00e9g\u00e9n\u00e9ration de session" } 
	};

	/**
	 * A compile-time constant, copied into the classes that read it. It is not stored as a key of
	 * the table.
	 */
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999";

	/**
	 * ListResourceBundle calls this once, when it first needs its lookup map. The return value is
	 * the shared array, not a copy.
	 */
	public Object[][] getContents()
	{
		// The same static rows back every instance.
		return contents;
	}
}
