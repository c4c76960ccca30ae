/*
 * Provides the Italian strings for the session-manager windows as key/value rows served by a
 * ListResourceBundle. getBundle selects the class for the language it, and the first lookup makes
 * ListResourceBundle build its map from the rows that getContents returns. Keys missing here fall
 * back to the parent bundle, and keys missing from the whole chain throw MissingResourceException.
 */
package com.ibm.vgj.cso;

import java.util.ListResourceBundle;

/**
 * Used for it and for any of its country variants without a more specific class, such as it_CH,
 * since getBundle drops the country before the language.
 */
public class CSOResourceBundle_it extends ListResourceBundle {
	/**
	 * Keys must match the caller's strings exactly, case included, and neither a key nor a value
	 * may be null. Text with an apostrophe, such as Ora dell'ultima modifica, comes back unchanged
	 * from getString.
	 */
	static final Object[][] contents = { 
		{ "cso.generic.Delete", "Canc" }, 
		{ "cso.generic.Details", "Dettagli" }, 
		{ "cso.generic.File", "File" }, 
		{ "cso.generic.CalledApplication", "Applicazione richiamata" }, 
		{ "cso.generic.CalledApplications", "Applicazioni richiamate" }, 
		{ "cso.generic.OK", "OK" }, 
		{ "cso.generic.Accept", "Accetta" }, 
		{ "cso.generic.Cancel", "Annulla" }, 
		{ "cso.generic.Session", "Sessione" }, 
		{ "cso.generic.Sessions", "Sessioni" }, 
		{ "cso.generic.Close", "Chiudi" }, 
		{ "cso.generic.Exit", "Esci" }, 
		{ "cso.generic.Settings", "Impostazioni" }, 
		{ "cso.generic.Trace", "Traccia" }, 
		{ "cso.generic.TraceLevel", "Livello traccia" }, 
		{ "cso.generic.TraceType", "Tipo traccia" }, 
		{ "cso.generic.TraceSpec", "Specifica traccia" }, 
		{ "cso.generic.TraceErrors", "Errori traccia" }, 
		{ "cso.generic.TraceRequests", "Richieste traccia" }, 
		{ "cso.generic.TraceParameters", "Parametri traccia" }, 
		{ "cso.generic.TraceCallOptions", "Opzioni di richiamo traccia" }, 
		{ "cso.generic.TraceURL", "URL traccia" }, 
		{ "cso.generic.TraceFilename", "Nome file traccia" }, 
		{ "cso.generic.TraceOptions", "Opzioni traccia" }, 
		{ "cso.generic.LogOptions", "Opzioni di registrazione" }, 
		{ "cso.generic.LogFilename", "Nome file di registrazione" }, 
		{ "cso.generic.Options", "Opzioni" }, 
		{ "cso.generic.Filename", "Nome file" }, 
		{ "cso.generic.EnableTracing", "Abilita traccia" }, 
		{ "cso.generic.EnableLogging", "Abilita registrazione" }, 
		{ "cso.generic.Settings", "Impostazioni" }, 
		{ "cso.generic.Clear", "Elimina" }, 
		{ "cso.generic.SaveAs", "Salva come" }, 
		{ "cso.generic.SaveAs_label", "Salva come..." }, 
		{ "cso.generic.SaveFailureMsgText", "Impossibile salvare nel file. Assicurarsi che il percorso sia corretto, che il disco non sia pieno e di disporre l'autorizzazione per la scrittura sul file." }, 
		{ "cso.generic.SaveFailed", "Salvataggio non riuscito" }, 
		{ "cso.CalledAppView.CalledAppNameLabel_text", "Nome" }, 
		{ "cso.CalledAppView.FirstCallLabel_text", "Primo richiamato" }, 
		{ "cso.CalledAppView.LastCalledLabel_text", "Ultimo richiamato" }, 
		{ "cso.CalledAppView.LastCallingSessionLabel_text", "Sessione ultimo richiamo" }, 
		{ "cso.CalledAppView.CallCountLabel_text", "Numero di richiami" }, 
		{ "cso.CalledAppView.CommitCountLabel_text", "Numero di commit" }, 
		{ "cso.CalledAppView.RollbackCountLabel_text", "Numero di rollback" }, 
		{ "cso.CalledAppView.ActiveSessionsLabel_text", "Sessioni attive" }, 
		{ "cso.CalledAppView.title", "Applicazione richiamata PowerServer" }, 
		{ "cso.CalledAppView.AverageCallDurationLabel_text", "Durata media richiamo" }, 
		{ "cso.CSOSessionView.title", "Sessione PowerServer" }, 
		{ "cso.CSOSessionView.IDLabel_text", "ID sessione" }, 
		{ "cso.CSOSessionView.StateLabel_text", "Stato sessione" }, 
		{ "cso.CSOSessionView.ModificationLabel_text", "Ora dell'ultima modifica" }, 
		{ "cso.CSOSessionView.StateDisplayLabel_text", "tra richiami" },
		{ "cso.CSOSessionManagerView.title", "PowerServer Session Manager" }, 
		{ "cso.CSOSessionManagerView.FlushSessionsMenuItem_label", "Flusso sessioni" }, 
		{ "cso.CSOSessionManagerView.FlushCalledAppsMenuItem_label", "Flusso applicazioni richiamate" }, 
		{ "cso.CSOSessionManagerSettingsView.title", "Impostazioni PowerServer Session Manager" },
		{ "cso.CSOSessionManagerSettingsView.SessionRefreshIntervalLabel_text", "Intervallo aggiornamento sessioni" } 
	};

	/**
	 * A compile-time constant, inlined into the classes that read it, and kept outside the lookup
	 * table.
	 */
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 1999";

	/**
	 * ListResourceBundle calls this lazily, on the first lookup. It returns the array without
	 * copying it.
	 */
	public Object[][] getContents()
	{
		// Every instance reads the same static table.
		return contents;
	}
}
