/*
 * Supplies French text for runtime messages through the standard Java resource bundle mechanism,
 * keyed by message identifiers such as VGJ0001E. The two-column table in contents maps each
 * identifier to a message pattern. getContents hands that table to ListResourceBundle, which
 * builds its lookup map from it the first time a key is requested. Patterns carry numbered
 * argument slots like {0}, so a caller fetches the text by key and then fills the slots. The two
 * public constants sit beside the table and take no part in lookup.
 */
package com.ibm.vgj.wgs;

import java.util.ListResourceBundle;

/**
 * The _fr suffix is what ResourceBundle.getBundle matches when asked for this base name with a
 * French locale. A key not found here is then searched for in the parent bundles of the lookup
 * chain, if any exist. As a ListResourceBundle subclass, the class has to supply only getContents.
 * handleGetObject and getKeys come from the superclass and work from the array returned here, so
 * adding a message means adding a row, not code.
 */
public class VGJMessageBundle_fr extends ListResourceBundle
{
  /**
   * Plain public String constant that nothing in this class reads. Because it is a compile-time
   * constant, other classes that refer to it get the value copied into their own class files, so
   * changing it takes effect there only after they are recompiled.
   */
  public static final String COPYRIGHT
    = "(C) Copyright Acme Software 1999, 2000";
  public static final String VERSION = "4.5";

  static final Object[][] contents = {
// LOCALIZE THIS
    { "VGJ0001E", "D\u00e9passement de capacit\u00e9 maximal \u00e0 partir de {0}." },
    { "VGJ0002E", "L''erreur {0} s''est produite. Le texte du message d''erreur est introuvable dans le fichier de messages {1}. Le fichier de messages doit \u00eatre corrompu ou peut provenir d''une version de VisualAge Generator Java Runtime Services ant\u00e9rieure." },
    { "VGJ0003E", "Une erreur interne s''est produite \u00e0 l''emplacement {0}." },
    { "VGJ0004I", "L''erreur s''est produite dans {0}, fonction {1}." },
    { "VGJ0005I", "L''erreur s''est produite dans {0}." },
    { "VGJ0006E", "Une erreur s''est produite lors l''option d''E-S de la fonction." },
    { "VGJ0050E", "Une exception s''est produite lors du chargement du programme {0}. Exception : {1} Message : {2}" },
    { "VGJ0051E", "Le programme {0} n''est pas une transaction Web." },
    { "VGJ0052E", "L''enregistrement d''interface utilisateur {0} contient trop de donn\u00e9es pour \u00eatre envoy\u00e9 au GatewayServlet." },
    { "VGJ0053E", "Une erreur s''est produite lors de la communication avec GatewayServlet. Exception : {0} Message : {1}" },
    { "VGJ0054E", "Le programme n''a pas pu v\u00e9rifier les donn\u00e9es en provenance de GatewayServlet. L''identificateur de donn\u00e9es est : {0}." },
    { "VGJ0055E", "Une erreur s''est produite lors de l''appel du programme {0}. Le code d''erreur \u00e9tait {1} ({2})." },
    { "VGJ0056E", "Le programme appel\u00e9 {0} attendait des param\u00e8tres {1}, mais a re\u00e7u {2}." },
    { "VGJ0057E", "Une exception s''est produite lors de la transmission des param\u00e8tres au programme appel\u00e9 {0}. Exception : {1} Message : {2}" },
    { "VGJ0058E", "Impossible de charger le fichier des propri\u00e9t\u00e9s {0}." },
    { "VGJ0060E", "CREATX vers la cat\u00e9gorie {0} a \u00e9chou\u00e9. L''exception est {1}." },
    { "VGJ0061E", "The web transaction was given first UI record {0}, but it was defined with first UI record {1}." },
    { "VGJ0100E", "Les donn\u00e9es de {0} ne sont pas au format {1}. Un autre \u00e9l\u00e9ment de donn\u00e9es a d\u00fb \u00eatre \u00e9crit par dessus." },
    { "VGJ0105E", "{0} n''est pas un index valide pour {1}." },
    { "VGJ0106E", "Enregistrement d''un d\u00e9passement de capacit\u00e9 de l''utilisateur {0} sur {1}." },
    { "VGJ0108E", "Une valeur non hexad\u00e9cimale : {1} a \u00e9t\u00e9 attribu\u00e9e \u00e0 l''\u00e9l\u00e9ment HEX {0}." },
    { "VGJ0109E", "Une valeur non hexad\u00e9cimale : {2} a \u00e9t\u00e9 attribu\u00e9e par {1} \u00e0 l''\u00e9l\u00e9ment HEX {0}." },
    { "VGJ0110E", "L''\u00e9l\u00e9ment HEX {0} a \u00e9t\u00e9 compar\u00e9 \u00e0 la valeur non hexad\u00e9cimale : {1}." },
    { "VGJ0111E", "L''\u00e9l\u00e9ment HEX {0} a \u00e9t\u00e9 compar\u00e9 \u00e0 la valeur non hexad\u00e9cimale : {2} par {1}." },
    { "VGJ0112E", "Une valeur non num\u00e9rique : {1} a \u00e9t\u00e9 attribu\u00e9e \u00e0 l''\u00e9l\u00e9ment NUM {0}." },
    { "VGJ0113E", "Une valeur non num\u00e9rique : {2} a \u00e9t\u00e9 attribu\u00e9e par {1} \u00e0 l''\u00e9l\u00e9ment NUM {0}." },
    { "VGJ0114E", "La valeur de l''\u00e9l\u00e9ment {0} ({1}) n''est pas un indice valide." },
    { "VGJ0115E", "Une cha\u00eene ne peut pas \u00eatre attribu\u00e9e \u00e0 {0}. La cha\u00eene \u00e9tait {1}. C''est une erreur interne." },
    { "VGJ0116E", "Un nombre ne peut pas \u00eatre attribu\u00e9 \u00e0 {0}. Le nombre \u00e9tait {1}. C''est une erreur interne." },
    { "VGJ0117E", "{0} ne peut pas \u00eatre converti en long." },
    { "VGJ0118E", "{0} ne peut pas \u00eatre converti en un nombre VGJBigNumber." },
    { "VGJ0160E", "La fonction math\u00e9matique {0} a \u00e9chou\u00e9 avec un code d''erreur 8 (erreur de domaine). Un argument pour la fonction n''est pas valide." },
    { "VGJ0161E", "La fonction math\u00e9matique {0} a \u00e9chou\u00e9 avec un code d''erreur 8 (erreur de domaine). L''argument doit \u00eatre compris entre -1 et 1." },
    { "VGJ0162E", "La fonction math\u00e9matique EZEATAN2 a \u00e9chou\u00e9 avec un code d''erreur 8 (erreur de domaine). Les deux arguments ne peuvent \u00eatre z\u00e9ro." },
    { "VGJ0163E", "La fonction math\u00e9matique {0} a \u00e9chou\u00e9 avec un code d''erreur 8 (erreur de domaine). Le deuxi\u00e8me argument ne doit pas \u00eatre z\u00e9ro." },
    { "VGJ0164E", "La fonction math\u00e9matique {0} a \u00e9chou\u00e9 avec un code d''erreur 8 (erreur de domaine). L''argument doit \u00eatre sup\u00e9rieur \u00e0 z\u00e9ro." },
    { "VGJ0165E", "La fonction math\u00e9matique EZEPOW a \u00e9chou\u00e9 avec un code d''erreur 8 (erreur de domaine). Si le premier argument est z\u00e9ro, le deuxi\u00e8me doit \u00eatre sup\u00e9rieur \u00e0 z\u00e9ro." },
    { "VGJ0166E", "La fonction math\u00e9matique EZEPOW a \u00e9chou\u00e9 avec un code d''erreur 8 (erreur de domaine). Si le premier argument est inf\u00e9rieur \u00e0 z\u00e9ro, le deuxi\u00e8me doit \u00eatre un nombre entier." },
    { "VGJ0167E", "La fonction math\u00e9matique EZESQRT a \u00e9chou\u00e9 avec un code d''erreur 8 (erreur de domaine). L''argument doit \u00eatre sup\u00e9rieur ou \u00e9gal \u00e0 z\u00e9ro." },
    { "VGJ0168E", "La fonction math\u00e9matique {0} a \u00e9chou\u00e9 avec un code d''erreur 12 (erreur de limites)." },
    { "VGJ0200E", "La fonction de cha\u00eene {0} a \u00e9chou\u00e9 avec un code d''erreur 8. L''index doit \u00eatre compris entre 1 et la longueur de la cha\u00eene." },
    { "VGJ0201E", "La fonction de cha\u00eene {0} a \u00e9chou\u00e9 avec un code d''erreur 12. La longueur doit \u00eatre sup\u00e9rieure \u00e0 z\u00e9ro." },
    { "VGJ0202E", "La fonction de cha\u00eene EZESNULT a \u00e9chou\u00e9 avec un code d''erreur 16. Le dernier octet de la cha\u00eene cible doit \u00eatre un caract\u00e8re blanc ou nul." },
    { "VGJ0203E", "La fonction de cha\u00eene {0} a \u00e9chou\u00e9 avec le code d''erreur 20. L''index d''une sous-cha\u00eene DBCS ou UNICODE doit \u00eatre une valeur impaire de fa\u00e7on \u00e0 d\u00e9signer le premier octet d''un caract\u00e8re." },
    { "VGJ0204E", "La fonction de cha\u00eene {0} a \u00e9chou\u00e9 avec un code d''erreur 24. La longueur d''une sous-cha\u00eene DBCS ou UNICODE doit \u00eatre une valeur paire de fa\u00e7on \u00e0 d\u00e9signer un nombre de caract\u00e8res entier." },
    { "VGJ0215E", "{0} a \u00e9t\u00e9 transmis sur la cha\u00eene non num\u00e9rique {1}. Chaque caract\u00e8re de la partie de la cha\u00eene d\u00e9finie par l''argument de longueur doit \u00eatre num\u00e9rique." },
    { "VGJ0216E", "{0} n''est pas un masque de date valide pour {1}." },
    { "VGJ0250E", "Impossible d''extraire l''\u00e9l\u00e9ment {0} de la partie du conteneur d''\u00e9l\u00e9ments {1}. Une erreur interne s''est produite." },
    { "VGJ0300E", "Le fichier de la table {0} n''a pas pu \u00eatre charg\u00e9 pour cette raison : Impossible de trouver le fichier nomm\u00e9 {1} ou {2}. Aucun des fichiers nomm\u00e9s n''a pu \u00eatre trouv\u00e9 dans les emplacements de ressources." },
    { "VGJ0301E", "Le fichier {0} de la table {1} n''a pas pu \u00eatre charg\u00e9 pour cette raison : Un nombre d''octets incorrect a \u00e9t\u00e9 renvoy\u00e9 durant la lecture de l''en-t\u00eate de la table. Le fichier table est corrompu. R\u00e9g\u00e9n\u00e9rez la table \u00e0 l''aide du d\u00e9veloppeur VisualAge Generator pour Java." },
    { "VGJ0302E", "Le fichier {0} de la table {1} n''a pas pu \u00eatre charg\u00e9 pour cette raison : Un nombre magique impr\u00e9vu a \u00e9t\u00e9 trouv\u00e9 lors de l''examen de l''en-t\u00eate de la table. Le fichier table est corrompu. R\u00e9g\u00e9n\u00e9rez la table \u00e0 l''aide du d\u00e9veloppeur VisualAge Generator pour Java." },
    { "VGJ0303E", "Le fichier {0} de la table {1} n''a pas pu \u00eatre charg\u00e9 pour cette raison : Une erreur d''E/S interne s''est produite lors d''une op\u00e9ration de lecture ou de fermeture. Le fichier table est corrompu. R\u00e9g\u00e9n\u00e9rez la table \u00e0 l''aide du d\u00e9veloppeur VisualAge Generator pour Java." },
    { "VGJ0304E", "Le fichier {0} de la table {1} n''a pas pu \u00eatre charg\u00e9 pour cette raison : Un nombre d''octets incorrect a \u00e9t\u00e9 renvoy\u00e9 durant la lecture des donn\u00e9es de la table. Le fichier table est corrompu. R\u00e9g\u00e9n\u00e9rez la table \u00e0 l''aide du d\u00e9veloppeur VisualAge Generator pour Java, si la d\u00e9finition des colonnes n''a pas \u00e9t\u00e9 modifi\u00e9e." },
    { "VGJ0305E", "Le fichier {0} de la table {1} n''a pas pu \u00eatre charg\u00e9 pour cette raison : Les donn\u00e9es trouv\u00e9es dans le fichier table sur l''\u00e9l\u00e9ment {2} ne sont pas au format ad\u00e9quat. L''erreur de format de donn\u00e9es correspondante est : {3} Le fichier table est corrompu. R\u00e9g\u00e9n\u00e9rez la table \u00e0 l''aide du d\u00e9veloppeur VisualAge Generator pour Java, si la d\u00e9finition des colonnes n''a pas \u00e9t\u00e9 modifi\u00e9e." },
    { "VGJ0306E", "Le fichier {0} de la table {1} n''a pas pu \u00eatre charg\u00e9 pour cette raison : Les donn\u00e9es du fichier table correspondent \u00e0 un type de table diff\u00e9rent de la table {1}. Le fichier table est corrompu. R\u00e9g\u00e9n\u00e9rez la table \u00e0 l''aide du d\u00e9veloppeur VisualAge Generator pour Java, si le type de table n''a pas \u00e9t\u00e9 modifi\u00e9." },
    { "VGJ0307E", "Le fichier {0} de la table {1} n''a pas pu \u00eatre charg\u00e9 pour cette raison : Le fichier table {0} est un fichier table VisualAge Generator C++ et il n''est pas au format big-endian. Les fichiers table cr\u00e9\u00e9s par le g\u00e9n\u00e9rateur VisualAge Generator C++ peuvent \u00eatre utilis\u00e9s uniquement avec VisualAge Generator Java Runtime Services si le classement en octets utilis\u00e9 pour coder les donn\u00e9es num\u00e9riques dans la table est au format big-endian. R\u00e9g\u00e9n\u00e9rez la table au format big-endian ou en table de plateforme Java ind\u00e9pendante." },
    { "VGJ0308E", "Le fichier {0} de la table {1} n''a pas pu \u00eatre charg\u00e9 pour cette raison : Le fichier table {0} est un fichier table VisualAge Generator C++ et le codage de caract\u00e8res utilis\u00e9 dans la table ({2}) n''est pas accept\u00e9 par le syst\u00e8me d''ex\u00e9cution. Les fichiers table cr\u00e9\u00e9s par le g\u00e9n\u00e9rateur de VisualAge Generator C++ peuvent \u00eatre utilis\u00e9s uniquement avec VisualAge Generator Java Runtime Services si le type de codage de caract\u00e8res utilis\u00e9 pour les donn\u00e9es de la table est du m\u00eame type que celui du syst\u00e8me d''ex\u00e9cution. R\u00e9g\u00e9n\u00e9rez la table \u00e0 l''aide du codage de caract\u00e8res ad\u00e9quat ou sous forme de table de plateforme Java ind\u00e9pendante." },
    { "VGJ0315E", "Une entr\u00e9e de table partag\u00e9e pour la table {0} n''a pas pu \u00eatre trouv\u00e9e lors du processus de d\u00e9chargement de la table. Une erreur interne s''est produite." },
    { "VGJ0320E", "Une routine d''\u00e9dition de la table {0} a \u00e9chou\u00e9 lors de la comparaison de la colonne {1} et de la zone {2}. Les types des colonnes et de la zone ne peuvent pas \u00eatre compar\u00e9s." },
    { "VGJ0330E", "Impossible de trouver un message avec l''ID {0} dans la table de messages {1}. Un message contenant cette ID n''existe pas dans la table de messages." },
    { "VGJ0350E", "Une erreur s''est produite lors de l''appel du programme {0}. Le code d''erreur \u00e9tait {1}." },
    { "VGJ0351E", "EZECOMIT a \u00e9chou\u00e9 : {0}" },
    { "VGJ0352E", "EZEROLLB a \u00e9chou\u00e9 : {0}" },
    { "VGJ0400E", "Un index de param\u00e8tre non valide, {0}, a \u00e9t\u00e9 utilis\u00e9 pour la fonction {1}. C''est une erreur interne." },
    { "VGJ0401E", "Un descripteur de param\u00e8tre non valide a \u00e9t\u00e9 d\u00e9tect\u00e9 pour la fonction {0}, param\u00e8tre {1}. C''est une erreur interne." },
    { "VGJ0402E", "Le type de la valeur utilis\u00e9e pour le param\u00e8tre {0} de la fonction ou du programme {1} n''est pas valide." },
    { "VGJ0403E", "Une erreur s''est produite lors du fonctionnement du script {0}. Le texte d''exception est {1}." },
    { "VGJ0416E", "Une erreur s''est produite lors de l''appel du programme {0}. Le code d''erreur \u00e9tait {1} ({2})." },
    { "VGJ0450E", "I/O option {0} with I/O object {1} failed due to the following: {2}." },
    { "VGJ0500E", "Une entr\u00e9e est obligatoire pour la zone {0}." },
    { "VGJ0502E", "L''entr\u00e9e de la zone {0} contient des donn\u00e9es num\u00e9riques non valides." },
    { "VGJ0503E", "L''entr\u00e9e de la zone {0} d\u00e9passe le nombre de chiffres significatifs autoris\u00e9." },
    { "VGJ0504E", "L''entr\u00e9e de la zone {0} n''est pas comprise dans les limites d\u00e9finies de {1} et {2}." },
    { "VGJ0505E", "L''entr\u00e9e de la zone {0} ne contient pas les caract\u00e8res minimum requis - {1}." },
    { "VGJ0506E", "L''entr\u00e9e de la zone {0} a entra\u00een\u00e9 une erreur de validit\u00e9 de la table." },
    { "VGJ0507E", "L''entr\u00e9e de la zone {0} a entra\u00een\u00e9 une erreur de contr\u00f4le modulo." },
    { "VGJ0508E", "L''entr\u00e9e de la zone {0} ne correspond pas au format de la date ou de l''heure {1}." },
    { "VGJ0509E", "Le nombre de donn\u00e9es entr\u00e9es dans la zone {0} pour la conversion h\u00f4te est trop \u00e9lev\u00e9." },
    { "VGJ0510E", "L''entr\u00e9e de la zone {0} n''est pas conforme \u00e0 une zone bool\u00e9enne." },
    { "VGJ0511E", "La table de messages utilisateur n''est pas d\u00e9finie pour le circuit {0}." },
    { "VGJ0512E", "L''entr\u00e9e de la zone {0} contient des donn\u00e9es hexad\u00e9cimales non valides." },
    { "VGJ0600E", "Impossible d''obtenir le lien du programme {0}." },
    { "VGJ0601E", "Une exception s''est produite lors de la tentative d''appel du programme de point d''entr\u00e9e {0}. Exception : {1}. Message : {2}." },
    { "VGJ0602E", "Une exception s''est produite lors de la tentative d''appel de la page {0}. Exception : {1}. Message : {2}." },
    { "VGJ0603E", "Le circuit {0} n''est pas valide." },
    { "VGJ0604E", "Une exception s''est produite lors de la tentative de chargement du circuit {0}. Exception : {1}. Message : {2}." },
    { "VGJ0605E", "Une erreur s''est produite lors de l''appel du serveur {0}. Exception : {1}. Message : {2}." },
    { "VGJ0606E", "Une erreur s''est produite dans le programme serveur VisualAge Generator, {0}. {1}" },
    { "VGJ0607E", "Une inad\u00e9quation de version s''est produite entre le serveur {0} et le circuit {1}." },
    { "VGJ0608E", "Une erreur s''est produite lors de l''organisation des donn\u00e9es sur le circuit {0}. Exception : {1}. Message : {2}." },
    { "VGJ0609I", "Une session passerelle est reli\u00e9e \u00e0 l''utilisateur {0}." },
    { "VGJ0610I", "Une session passerelle est supprim\u00e9e pour l''utilisateur {0}." },
    { "VGJ0611E", "Impossible d''\u00e9tablir la connexion au SessionIDManager." },
    { "VGJ0612I", "Une session passerelle est connect\u00e9e au SessionIDManager pour l''utilisateur {0}." },
    { "VGJ0613E", "Le nom du circuit est introuvable. Le programme serveur {0} devait fournir un nom de circuit." },
    { "VGJ0614E", "Un param\u00e8tre obligatoire, {0}, est manquant dans la configuration de GatewayServlet." },
    { "VGJ0700E", "Une erreur s''est produite lors de la connexion \u00e0 la base de donn\u00e9es : {0}." },
    { "VGJ0701E", "Aucune connexion \u00e0 la base de donn\u00e9es n''a \u00e9t\u00e9 \u00e9tablie avant une option d''E-S SQL." },
    { "VGJ0702E", "Une erreur s''est produite lors de l''option d''E-S SQL, {0}. {1}." },
    { "VGJ0703E", "Une erreur s''est produite lors de la configuration d''une option d''E-S SQL, {0}. {1}." },
    { "VGJ0704E", "Impossible de localiser la base de donn\u00e9es, {0}, pour la d\u00e9connexion." },
    { "VGJ0705E", "Une erreur s''est produite lors de la d\u00e9connexion de la base de donn\u00e9es, {0}. {1}." },
    { "VGJ0706E", "Impossible d''\u00e9tablir une connexion \u00e0 la base de donn\u00e9es, {0}." },
    { "VGJ0707E", "Une erreur de s\u00e9quence d''E-S SQL s''est produite sur {0}." },
    { "VGJ0750E", "The I/O driver for file {0} could not be created due to the following: {1}" },
    { "VGJ0751E", "The filetype property for file {0} could not be found in the specified resource associations. The filetype property is required for all files." },
    { "VGJ0752E", "An invalid filetype {0} was specified for file {1} in the designated resource associations. The filetype specified is not valid for the record organization in the target environment ." },
    { "VGJ0753E", "Filetype {0} cannot be used for variable length serial record {1}. The filetype specified cannot be used for variable length serial records ." },
    { "VGJ9900E", "Une erreur s''est produite. L''erreur \u00e9tait {0}. Impossible d''en charger la description." },
    { "VGJ9901E", "Une erreur s''est produite. L''erreur \u00e9tait {0}. Le texte du message de {0} n''a pas pu \u00eatre trouv\u00e9 dans le fichier de cat\u00e9gorie de messages {1}. Le texte du message de VGJ0002E est \u00e9galement introuvable." }
    // END OF MATERIAL TO LOCALIZE
 };

  /**
   * ListResourceBundle calls this when it first needs a value, not on every lookup, and caches the
   * map it builds. Rows altered in contents after that point are therefore not seen by an already
   * loaded bundle instance. The same array object is returned each time, and because contents is
   * package-visible and arrays are mutable, code in this package could change rows before the
   * first lookup and so change what every caller of this bundle receives.
   */
  @Override
  public Object[][] getContents()
  {
    // Example: fetching VGJ0056E and formatting it with ("PGM1", "3", "2") gives "Le programme
    // appelé PGM1 attendait des paramètres 3, mais a reçu 2." When editing a text, keep its slot
    // numbers, since callers match arguments to {0}, {1}, {2} by index. MessageFormat prints a
    // slot with no matching argument as the literal {n}, and a lone apostrophe starts a quoted
    // span that hides the slots after it. A numeric argument is formatted with the locale's number
    // format, so with a French locale 1234 gains a grouping space.
    return contents;
  }

}
