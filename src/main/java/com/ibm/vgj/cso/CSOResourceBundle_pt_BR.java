/*
 * Gives Brazilian Portuguese text for the session, called-application and generic label keys,
 * selected by ResourceBundle.getBundle when the locale has language pt and country BR. A pt_BR
 * request checks this class first, and keys not found here go to the parent bundle. getContents is
 * read once to build the lookup map.
 */
package com.ibm.vgj.cso;

import java.util.ListResourceBundle;

/**
 * The _pt_BR suffix ties this class to that exact locale. A plain pt locale with no country does
 * not select it.
 */
public class CSOResourceBundle_pt_BR extends ListResourceBundle
{
/**
 * Each row holds a String key and its value. The key cso.generic.Settings is listed twice with the
 * same text, and the later row is kept. Unlike the escaped sibling bundles, the values here
 * contain accented characters literally. The source must therefore compile with an encoding that
 * matches the file, such as UTF-8, or the resulting strings will differ.
 */
static final Object[][] contents =
{
	{ "cso.generic.Delete", "Excluir" },
	{ "cso.generic.Details", "Detalhes" },
	{ "cso.generic.File", "Arquivo" },
	{ "cso.generic.CalledApplication", "Aplicação Chamada" },
	{ "cso.generic.CalledApplications", "Aplicações Chamadas" },
	{ "cso.generic.OK", "OK" },
	{ "cso.generic.Accept", "Aceitar" },
	{ "cso.generic.Cancel", "Cancelar" },
	{ "cso.generic.Session", "Sessão" },
	{ "cso.generic.Sessions", "Sessões" },
	{ "cso.generic.Close", "Fechar" },
	{ "cso.generic.Exit", "Sair" },
	{ "cso.generic.Settings", "Definições" },
	{ "cso.generic.Trace", "Rastrear" },
	{ "cso.generic.TraceLevel", "Nível de Rastreio" },
	{ "cso.generic.TraceType", "Tipo de Rastreio" },
	{ "cso.generic.TraceSpec", "Especificação de Rastreio" },
	{ "cso.generic.TraceErrors", "Erros de Rastreio" },
	{ "cso.generic.TraceRequests", "Pedidos de Rastreio" },
	{ "cso.generic.TraceParameters", "Parâmetros de Rastreio" },
	{ "cso.generic.TraceCallOptions", "Opções de Chamada de Rastreio" },
	{ "cso.generic.TraceURL", "URL de Rastreio" },
	{ "cso.generic.TraceFilename", "Nome do Arquivo de Rastreio" },
	{ "cso.generic.TraceOptions", "Opções de Rastreio" },
	{ "cso.generic.LogOptions", "Opções de Log" },
	{ "cso.generic.LogFilename", "Nome do Arquivo de Log" },
	{ "cso.generic.Options", "Opções" },
	{ "cso.generic.Filename", "Nome de Arquivo" },
	{ "cso.generic.EnableTracing", "Ativar Rastreamento" },
	{ "cso.generic.EnableLogging", "Ativar Registro" },
	{ "cso.generic.Settings", "Definições" },
	{ "cso.generic.Clear", "Limpar" },
	{ "cso.generic.SaveAs", "Salvar Como" },
	{ "cso.generic.SaveAs_label", "Salvar Como..." },
	{ "cso.generic.SaveFailureMsgText", "Impossível salvar o arquivo. Confira se o caminho está correto, se o disco não está cheio e se você tem permissão para gravar no arquivo." },
	{ "cso.generic.SaveFailed", "Falha ao Salvar" },
	{"cso.CalledAppView.CalledAppNameLabel_text", "Nome"},
	{"cso.CalledAppView.FirstCallLabel_text", "Primeiro Chamado"},
	{"cso.CalledAppView.LastCalledLabel_text", "Último Chamado"},
	{"cso.CalledAppView.LastCallingSessionLabel_text", "Última Sessão de Chamada"},
	{"cso.CalledAppView.CallCountLabel_text", "Número de Chamadas"},
	{"cso.CalledAppView.CommitCountLabel_text", "Número de Commits"},
	{"cso.CalledAppView.RollbackCountLabel_text", "Número de Rollbacks"},
	{"cso.CalledAppView.ActiveSessionsLabel_text", "Sessões Ativas"},
	{"cso.CalledAppView.title", "Aplicação Chamada PowerServer"},
	{"cso.CalledAppView.AverageCallDurationLabel_text", "Duração da Chamada Média"},

	// cso session view
	{"cso.CSOSessionView.title", "Sessão PowerServer"},
	{"cso.CSOSessionView.IDLabel_text", "ID de sessão"},
	{"cso.CSOSessionView.StateLabel_text", "Estado de sessão"},
	{"cso.CSOSessionView.ModificationLabel_text", "Hora da última modificação"},
	{"cso.CSOSessionView.StateDisplayLabel_text", "entre chamadas"},
	{"cso.CSOSessionManagerView.title", "Gerenciador de Sessão PowerServer" },			
	{"cso.CSOSessionManagerView.FlushSessionsMenuItem_label", "Esvaziar Sessões" },
	{"cso.CSOSessionManagerView.FlushCalledAppsMenuItem_label", "Esvaziar Aplicações Chamadas" },
		
	{"cso.CSOSessionManagerSettingsView.title", "Definições do Gerenciador de Sessão PowerServer" },
	{"cso.CSOSessionManagerSettingsView.SessionRefreshIntervalLabel_text", "Intervalo de Atualização da Sessão" }
};

	/**
	 * This constant is outside the contents array, so it is not reachable as a bundle key.
	 */
	public static final String COPYRIGHT = 
		"(C) Copyright IBM Corp. 1999";

    /**
     * This is called once by ListResourceBundle to fill its key map, and later lookups do not call
     * it again.
     */
    @Override
    public Object[][] getContents()
    {
        // The same static array is returned each time without a copy.
        return contents;
    }
}
