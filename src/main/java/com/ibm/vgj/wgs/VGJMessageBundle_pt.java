/*
 * Supplies the Portuguese texts of the runtime's messages as a ListResourceBundle, so that
 * ResourceBundle lookups made for a Portuguese locale can resolve a message ID to its text. The
 * whole table lives in one static two-dimensional array. Each row pairs an ID string with a text
 * pattern whose numbered placeholders, such as {0} and {1}, mark where caller-supplied insert
 * values go. The bundle reads the rows through getContents and does its own caching, key lookup
 * and fallback to parent bundles.
 */
package com.ibm.vgj.wgs;

import java.util.ListResourceBundle;

/**
 * This class contains message table text in Portuguese.
 */
public class VGJMessageBundle_pt extends ListResourceBundle
{
    /**
     * The value is a compile-time constant, so classes that reference it get a copy of the string
     * built into them; changing it here only affects them once they are recompiled.
     */
    public static final String COPYRIGHT =
          "(C) Copyright IBM Corp. 1999, 2000";

    /**
     * Version#.Release#
     */
    public static final String VERSION = "4.5";

    /**
     * Each row must hold exactly two elements: a String key and a non-null value.
     * ListResourceBundle fails while loading the table if a key or value is null, and a key that
     * appears twice keeps only its later text. The final modifier fixes only the array reference,
     * not the rows. The array is package-visible and handed out without copying, so a change made
     * to a row by code in this package is seen by every instance of the bundle. For example,
     * looking up key VGJ0005I returns its pattern with the single placeholder {0}, which the
     * caller fills with one insert. Looking up an ID that is not listed here falls back to any
     * parent bundle, and getString throws MissingResourceException if no parent has it either.
     */
    static final Object [][] contents = {
    	{"VGJ0001E", "O valor m\u00E1ximo excedeu de {0}."},
        {"VGJ0002E", "Ocorreu o erro {0}. O texto de mensagem desse erro n\u00E3o p\u00F4de ser encontrado no arquivo de mensagens {1}. O arquivo de mensagens pode estar danificado ou pode pertencer a um release mais antigo do VisualAge Generator Java Runtime Services."},
		{"VGJ0003E", "Ocorreu um erro interno na localiza\u00E7\u00E3o {0}."},
		{"VGJ0004I", "O erro ocorrido em {0}, fun\u00E7\u00E3o {1}."},
		{"VGJ0005I", "O erro ocorrido em {0}."},
		{"VGJ0006E", "Ocorreu um erro durante a op\u00E7\u00E3o I/O da fun\u00E7\u00E3o."},
		{"VGJ0050E", "Ocorreu uma exce\u00E7\u00E3o durante o carregamento do programa {0}. Exce\u00E7\u00E3o: {1} Mensagem: {2}"},
		{"VGJ0051E", "O programa {0} n\u00E3o \u00E9 uma transa\u00E7\u00E3o da web."},
        {"VGJ0052E", "O registro da Interface do Usu\u00E1rio {0} cont\u00E9m dados demais para poderem ser enviados ao servlet do gateway."},
        {"VGJ0053E", "Ocorreu um erro durante a comunica\u00E7\u00E3o com o servlet do gateway. Exce\u00E7\u00E3o: {0} Mensagem: {1}"},
        {"VGJ0054E", "O programa n\u00E3o conseguiu verificar os dados do servlet do gateway. O identificador de dados \u00E9: {0}."},
        {"VGJ0055E", "Ocorreu um erro em uma CHAMADA para o programa {0}. O c\u00F3digo do erro foi {1} ({2})."},
        {"VGJ0056E", "Programa chamado {0} aguardava {1} par\u00E2metros mas foi passado {2}."},
        {"VGJ0057E", "Ocorreu uma exce\u00E7\u00E3o durante a passagem de par\u00E2metros para o programa chamado {0}. Exce\u00E7\u00E3o: {1} Mensagem: {2}"},
        {"VGJ0058E", "O arquivo propriedades {0} n\u00E3o pode ser carregado."},
        {"VGJ0060E", "CREATX para classe {0} falhou. A exce\u00E7\u00E3o \u00E9 {1}."},
	    {"VGJ0061E", "The web transaction was given first UI record {0}, but it was defined with first UI record {1}."},
		{"VGJ0100E", "O dado de {0} n\u00E3o est\u00E1 no formato BIN. Outro item de dado pode ter sido reescrito sobre ele."},
		{"VGJ0105E", "{0} n\u00E3o \u00E9 um subscrito v\u00E1lido para {1}."},
		{"VGJ0106E", "O usu\u00E1rio excedeu armazenamento {0} no {1}."},
		{"VGJ0108E", "Item HEX {0} foi assinalado um valor non-hexadecimal: {1}."},
		{"VGJ0109E", "Item HEX {0} foi assinalado um valor non-hexadecimal de {1}: {2}."},
		{"VGJ0110E", "Item HEX {0} foi comparado a um valor non-hexadecimal: {1}."},
		{"VGJ0111E", "Item HEX {0} foi comparado a um valor non-hexadecimal de {1}: {2}."},
		{"VGJ0112E", "Item NUM {0} foi assinalado um valor non-numeric: {1}."},
		{"VGJ0113E", "Item NUM {0} foi assinalado um valor non-numeric de {1}: {2}."},
		{"VGJ0114E", "O valor do item {0} ({1}) n\u00E3o \u00E9 v\u00E1lido como subscritor."},
		{"VGJ0115E", "{0} n\u00E3o pode ser assinalado como Cadeia. A Cadeia era {1}. Este \u00E9 um erro interno."},
		{"VGJ0116E", "{0} n\u00E3o pode ser assinalado a um n\u00FAmero. O n\u00FAmero era {1}. Este \u00E9 um erro interno."},
		{"VGJ0117E", "{0} n\u00E3o pode ser convertido para um long."},
		{"VGJ0118E", "{0} n\u00E3o pode ser convertido para um VGJBigNumber."},
		{"VGJ0160E", "A fun\u00E7\u00E3o matem\u00E1tica {0} falhou com o c\u00F3digo de erro 8 (erro de dom\u00EDnio). Um argumento para a fun\u00E7\u00E3o n\u00E3o \u00E9 v\u00E1lido."},
		{"VGJ0161E", "A fun\u00E7\u00E3o matem\u00E1tica {0} falhou com o c\u00F3digo de erro 8 (erro de dom\u00EDnio). O argumento precisa estar entre -1 e 1."},
		{"VGJ0162E", "A fun\u00E7\u00E3o matem\u00E1tica EZEATAN2 falhou com o c\u00F3digo de erro 8 (erro de dom\u00EDnio). Ambos os argumentos n\u00E3o podem ser zero."},
		{"VGJ0163E", "A fun\u00E7\u00E3o matem\u00E1tica {0} falhou com o c\u00F3digo de erro 8 (erro de dom\u00EDnio). O segundo argumento n\u00E3o pode ser zero."},
		{"VGJ0164E", "A fun\u00E7\u00E3o matem\u00E1tica {0} falhou com o c\u00F3digo de erro 8 (erro de dom\u00EDnio). O argumento precisa ser maior que zero."},
		{"VGJ0165E", "A fun\u00E7\u00E3o matem\u00E1tica EZEPOW falhou com c\u00F3digo de erro 8 (erro de dom\u00EDnio). Se o primeiro argumento \u00E9 zero, o segundo deve ser maior que zero."},
		{"VGJ0166E", "A fun\u00E7\u00E3o matem\u00E1tica EZEPOW falhou com c\u00F3digo de erro 8 (erro de dom\u00EDnio). Se o primeiro argumento \u00E9 menor que zero, o segundo deve ser um inteiro."},
		{"VGJ0167E", "A fun\u00E7\u00E3o matem\u00E1tica EZESQRT falhou com c\u00F3digo de erro 8 (erro de dom\u00EDnio). O valor m\u00E1ximo deve ser maior ou igual a zero."},
		{"VGJ0168E", "A fun\u00E7\u00E3o matem\u00E1tica {0} falhou com c\u00F3digo de erro 12 (erro de intervalo)."},
		{"VGJ0200E", "Fun\u00E7\u00E3o de cadeia {0} falhou com c\u00F3digo de erro 8. O \u00EDndice precisa ser entre 1 e o tamanho da cadeia."},
		{"VGJ0201E", "Fun\u00E7\u00E3o de cadeia {0} falhou com c\u00F3digo de erro 12. O tamanho precisa ser maior que zero."},
		{"VGJ0202E", "Fun\u00E7\u00E3o da cadeia EZESNULT falhou com c\u00F3digo de erro 16. O \u00FAltimo byte da cadeia objeto precisa ser branco ou car\u00E1cter nulo."},
		{"VGJ0203E", "A fun\u00E7\u00E3o de cadeia {0} falhou com o c\u00F3digo de erro 20. O \u00EDndice da sub-cadeia DBCS ou UNICODE deve ser \u00EDmpar, dessa forma ele identificar\u00E1 o primeiro byte de caractere."},
		{"VGJ0204E", "A fun\u00E7\u00E3o de cadeia {0} falhou com o c\u00F3digo de erro 24. O tamanho da sub-cadeia DBCS ou UNICODE deve ser par, assim ele se referir\u00E1 a um n\u00FAmero inteiro de caracteres."},
		{"VGJ0215E", "{0} foi passado a cadeia n\u00E3o-numerica {1}. Cada caractere na por\u00E7\u00E3o da cadeia definida pelo argumento tamanho precisa ser num\u00E9rico."},
		{"VGJ0216E", "{0} n\u00E3o \u00E9 uma m\u00E1scara de data v\u00E1lida para {1}."},
		{"VGJ0250E", "N\u00E3o foi poss\u00EDvel recuperar o item {0} a partir da parte do cont\u00EAiner de itens {1}. Ocorreu um erro interno."},
        {"VGJ0300E", "ACC CTB:CTBRASIL.EBUS20.EBUS2M06.TARGET. X(FORCERW O arquivo tabela para a tabela {0} n\u00E3o p\u00F4de ser carregado devido ao seguinte: N\u00E3o p\u00F4de encontrar o arquivo chamado {1} ou {2}. O arquivo chamado {1} ou {2} n\u00E3o p\u00F4de ser encontrado em nenhuma localidade de recursos v\u00E1lidos. Copie o arquivo de tabela em uma loca\u00E7\u00E3o de recursos v\u00E1lidos."},
        {"VGJ0301E", "O arquivo de tabela {0} da tabela {1} n\u00E3o p\u00F4de ser carregado devido a: Um n\u00FAmero incorreto de bytes foi retornado durante a opera\u00E7\u00E3o de leitura do cabe\u00E7alho da tabela. O arquivo da tabela est\u00E1 danificado. Gere de novo a tabela utilizando o VisualAge Generator Developer for Java."},
        {"VGJ0302E", "O arquivo de tabela {0} da tabela {1} n\u00E3o p\u00F4de ser carregado devido a: Foi encontrado um n\u00FAmero m\u00E1gico inesperado durante o exame do cabe\u00E7alho da tabela. O arquivo da tabela est\u00E1 danificado. Gere de novo a tabela utilizando o VisualAge Generator Developer for Java."},
        {"VGJ0303E", "O arquivo de tabela {0} para a tabela {1} n\u00E3o pode ser carregado devido ao seguinte: Um erro de E/S interno ocorreu durante uma opera\u00E7\u00E3o de leitura ou fechamento. O arquivo da tabela est\u00E1 danificado. Gere de novo a tabela utilizando o VisualAge Generator Developer for Java."},
        {"VGJ0304E", "O arquivo de tabela {0} da tabela {1} n\u00E3o p\u00F4de ser carregado devido a: Um n\u00FAmero incorreto de bytes foi retornado durante a opera\u00E7\u00E3o de leitura da tabela de dados. O arquivo da tabela est\u00E1 danificado. Se a defini\u00E7\u00E3o da coluna n\u00E3o foi alterada, gere novamente a tabela usando o VisualAge Generator Developer for Java"},
        {"VGJ0305E", "O arquivo de tabela {0} da tabela {1} n\u00E3o p\u00F4de ser carregado devido a: Os dados encontrados no arquivo da tabela {2} n\u00E3o est\u00E3o no formato correto. O erro do formato dos dados correspondente \u00E9: {3} O arquivo da tabela est\u00E1 danificado. Se a defini\u00E7\u00E3o da coluna n\u00E3o foi alterada, gere novamente a tabela usando o VisualAge Generator Developer for Java"},
        {"VGJ0306E", "O arquivo de tabela {0} da tabela {1} n\u00E3o p\u00F4de ser carregado devido a: Os dados do arquivo da tabela se destinam a um tipo diferente da tabela {1}. O arquivo da tabela est\u00E1 danificado. Se o tipo da tabela n\u00E3o tiver sido alterado, gere novamente a tabela usando o VisualAge Generator Developer for Java"},
        {"VGJ0307E", "O arquivo de tabela {0} para a tabela {1} n\u00E3o p\u00F4de ser carregado devido a: O arquivo da tabela {0} \u00E9 um arquivo de tabela do VisualAge Generator C++ e n\u00E3o est\u00E1 no formato big-endian. Os arquivos da tabela gerados pelo gerador VisualAge Generator C++ s\u00F3 podem ser usados com VisualAge Generator Java Runtime Services se o byte-ordering usado para codificar dados num\u00E9ricos dentro da tabela for big-endian. Gere novamente a tabela em um formato big-endian ou como uma tabela independente da plataforma Java."},
        {"VGJ0308E", "O arquivo de tabela {0} para tabela {1} n\u00E3o pode ser carregado devido ao seguinte: Arquivo de tabela {0} \u00E9 um arquivo de tabela VisualAge Generator C++ e o caractere usado para codificar na tabela ({2}),n\u00E3o \u00E9 suportado no sistema runtime. Arquivos de tabela gerados pelo gerador VisualAge Generator C++ podem somente ser usados com VisualAge Generator Java Runtime Services se o tipo de caracter usado para codificar dentro da tabela \u00E9 o mesmo tipo de codifica\u00E7\u00E3o usado pelo sistema runtime. Gere novamente a tabela {1} usando o caractere correto de codifica\u00E7\u00E3o ou como uma tabela Java independente de plataforma."},
        {"VGJ0315E", "Uma entrada de tabela compartilhada para a tabela {0} n\u00E3o p\u00F4de ser encontrada durante o processo de descarga. Ocorreu um erro interno."},
		{"VGJ0320E", "A rotina de edi\u00E7\u00E3o com a tabela {0} falhou porque o item da coluna da tabela {1} n\u00E3o \u00E9 um tipo v\u00E1lido para compara\u00E7\u00E3o com o tipo do campo {2}."},
		{"VGJ0330E", "N\u00E3o p\u00F4de encontrar a mensagem com a ID {0} na tabela de mensagens {1}. Uma mensagem com este ID n\u00E3o existe na tabela de mensagens {1}."},
		{"VGJ0350E", "Ocorreu um erro num CALL ao programa {0}. O c\u00F3digo de erro foi {1}."},
		{"VGJ0351E", "O EZECOMIT falhou: {0}"},
		{"VGJ0352E", "O EZEROLLB falhou: {0}"},
		{"VGJ0400E", "Um \u00EDndice de par\u00E2metro inv\u00E1lido, {0}, foi usado para a fun\u00E7\u00E3o {1}. Este \u00E9 um erro interno."},
		{"VGJ0401E", "Um descritor de par\u00E2metro inv\u00E1lido foi detectado para a fun\u00E7\u00E3o {0}, par\u00E2metro {1}. Este \u00E9 um erro interno."},
		{"VGJ0402E", "O tipo do valor usado para o par\u00E2metro {0} da fun\u00E7\u00E3o ou programa {1} \u00E9 inv\u00E1lido."},
		{"VGJ0403E", "Um erro ocorreu enquanto o script {0} era executado. O texto da exce\u00E7\u00E3o \u00E9 {1}."},
		{"VGJ0416E", "Um erro ocorreu num CALL para o programa {0}. O c\u00F3digo de erro foi {1} ({2})."},
        {"VGJ0450E", "I/O option {0} with I/O object {1} failed due to the following: {2}."},
		{"VGJ0500E", "Entrada requerida para campo {0}."},
	    {"VGJ0502E", "A entrada para o campo {0} contem dados num\u00E9ricos inv\u00E1lidos."},
		{"VGJ0503E", "As entradas para o campo 1 excedem o n\u00FAmero de d\u00EDgitos significativos permitidos."},
		{"VGJ0504E", "A entrada para o campo 1 n\u00E3o est\u00E1 dentro do intervalo definido de {1} e {2}."},
		{"VGJ0505E", "A entrada para o campo {0} n\u00E3o cont\u00E9m os caracteres m\u00EDnimos requeridos - {1}."},
		{"VGJ0506E", "A entrada para o campo {0} causou um erro de valida\u00E7\u00E3o de tabela."},
		{"VGJ0507E", "A entrada para o campo {0} causou um erro de verifica\u00E7\u00E3o de m\u00F3dulo."},
		{"VGJ0508E", "A entrada para campo {0} n\u00E3o \u00E9 v\u00E1lida para a formato data/hora, {1}."},
		{"VGJ0509E", "Um dado em excesso para campo {0} foi digitado para a convers\u00E3o do host."},
        {"VGJ0510E", "A entrada para campo {0} n\u00E3o \u00E9 v\u00E1lida para um campo boleano."},
	    {"VGJ0511E", "A tabela de mensagens do usu\u00E1rio n\u00E3o est\u00E1 definida para o bean, {0}."},
        {"VGJ0512E", "A entrada para campo {0} cont\u00E9m dados hexadecimais inv\u00E1lidos."},
        {"VGJ0600E", "Imposs\u00EDvel obter liga\u00E7\u00E3o para o programa, {0}."},
		{"VGJ0601E", "Ocorreu um exce\u00E7\u00E3o durante a tentativa de chamada do programa do ponto de entrada, {0}. Exce\u00E7\u00E3o: {1}. Mensagem: {2}."},
        {"VGJ0602E", "Ocorreu uma exce\u00E7\u00E3o durante a tentativa de chamada da p\u00E1gina, {0}. Exce\u00E7\u00E3o: {1}. Mensagem: {2}."},
        {"VGJ0603E", "O bean, {0}, \u00E9 inv\u00E1lido."},
		{"VGJ0604E", "Uma exce\u00E7\u00E3o ocorreu enquanto tentava carregar o bean, {0}. Exce\u00E7\u00E3o: {1}. Mensagem: {2}."},
        {"VGJ0605E", "Ocorreu um erro durante a chamada do servidor, {0}. Exce\u00E7\u00E3o: {1}. Mensagem: {2}."},
		{"VGJ0606E", "Ocorreu um erro no programa servidor do VisualAge Generator, {0}. {1}"},
        {"VGJ0607E", "Uma diferen\u00E7a de vers\u00E3o ocorreu entre o servidor, {0}, e o bean, {1}."},
        {"VGJ0608E", "Um erro ocorreu enquanto tentava ajustar dados no bean, {0}. Exce\u00E7\u00E3o: {1}. Mensagem: {2}."},
		{"VGJ0609I", "A sess\u00E3o de um gateway est\u00E1 sendo ligada para o usu\u00E1rio, {0}."},
		{"VGJ0610I", "A sess\u00E3o de um gateway est\u00E1 sendo desligada para o usu\u00E1rio, {0}."},
		{"VGJ0611E", "Imposs\u00EDvel estabelecer uma conex\u00E3o com o SessionIDManager."},
		{"VGJ0612I", "A sess\u00E3o de um gateway est\u00E1 conectada ao SessionIDManager do usu\u00E1rio, {0}."},
		{"VGJ0613E", "O nome do bean est\u00E1 faltando. Um nome de bean er\u00E1 esperado pelo programa servidor, {0}."},
		{"VGJ0614E", "O par\u00E2metro requerido, {0}, est\u00E1 faltando na configura\u00E7\u00E3o do GatewayServlet."},
        {"VGJ0700E", "Um erro ocorreu durante a conex\u00E3o do banco de dados: {0}."},
		{"VGJ0701E", "N\u00E3o h\u00E1 conex\u00E3o com banco de dados estabelecida antes de uma op\u00E7\u00E3o SQL I/O."},
		{"VGJ0702E", "Ocorre um erro durante a op\u00E7\u00E3o SQL E/S, {0}. {1}."},
		{"VGJ0703E", "Ocorre um erro durante a configura\u00E7\u00E3o para a op\u00E7\u00E3o SQL E/S, {0}. {1}."},
		{"VGJ0704E", "Imposs\u00EDvel localizar o banco de dados, {0}, para desconex\u00E3o."},
		{"VGJ0705E", "Ocorre um erro durante a desconex\u00E3o do banco de dados, {0}. {1}."},
		{"VGJ0706E", "Imposs\u00EDvel definir conex\u00E3o com o banco de dados, {0}."},
		{"VGJ0707E", "Ocorre um erro de seq\u00FC\u00EAncia SQL E/S em {0}."},
		{"VGJ0750E", "The I/O driver for file {0} could not be created due to the following: {1}"},
		{"VGJ0751E", "The filetype property for file {0} could not be found in the specified resource associations. The filetype property is required for all files."},
		{"VGJ0752E", "An invalid filetype {0} was specified for file {1} in the designated resource associations. The filetype specified is not valid for the record organization in the target environment ."},
		{"VGJ0753E", "Filetype {0} cannot be used for variable length serial record {1}. The filetype specified cannot be used for variable length serial records ."},
		{"VGJ9900E", "Ocorreu um erro. O erro foi {0}. Imposs\u00EDvel carregar sua descri\u00E7\u00E3o."},
        {"VGJ9901E", "Ocorreu um erro. O erro foi {0}. O texto da mensagem do {0} n\u00E3o p\u00F4de ser encontrado no arquivo de classe da mensagem {1}. O texto da mensagem do VGJ0002E tamb\u00E9m n\u00E3o p\u00F4de ser encontrado."}
    };

    /**
     *Returns an array in which each item is a pair of objects in an
     *<code>Object</code> array. The first element of each pair is
     *the key, which must be a <code>String</code>, and the second
     *element is the value associated with that key.
     *
     *@return The Message Text Index and Text
     */
    @Override
    public Object[][] getContents()
    {
		// Returns the shared static array itself rather than a copy. ListResourceBundle calls this
		// the first time a key is looked up in an instance and copies the pairs into its own
		// lookup map, so later lookups on that instance use the map and do not come back to the
		// array.
		return contents;
    }
}
