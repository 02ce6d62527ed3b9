/*
 * Holds the French text for the chart error messages as a ListResourceBundle whose keys are the
 * same CHT-nnn codes as the Spanish bundle. Because the class name ends only in _fr,
 * ResourceBundle.getBundle can pick it for any French locale, such as fr_FR or fr_CA, when no more
 * specific class is found. The bundle reads its pairs from the static contents table through
 * getContents at the first lookup and answers later getString calls from that loaded map. A code
 * missing here goes to any parent bundle, and getString throws MissingResourceException if none
 * has it.
 */
package oracle.charts.internal;

import java.util.ListResourceBundle;

/**
 * Mensajes de excepción para las clases de componentes del gráfico.
 * <p>
 * Estos mensajes están en los archivos de recursos correspondientes.
**/

public class Messages_fr extends ListResourceBundle {
    /**
     * Called by ListResourceBundle when it first needs a message. The base class walks every row,
     * takes element zero as the key and element one as the value, and stores them in a map it
     * keeps for the life of the bundle. A null in either position makes that load fail with
     * NullPointerException. A repeated key leaves only the later row's text in the map. Adding a
     * row only works if its code is unique and its text is not null.
     */
    public Object[][] getContents() {
        // Gives out the one static array held by the class, not a copy, so every call returns the
        // same object. Later edits to that array do not reach lookups that happen after the first
        // load.
        return contents;
    }

    /**
     * Each row maps a code to its French text. The codes must match the Spanish table key for key
     * so that a code resolves to the same message in either language. Constants joined with +,
     * such as the three pieces of CHT-172, are folded into one String at compile time. French
     * punctuation puts a space before a colon or semicolon, as in CHT-005 and CHT-500. Values that
     * end in a space, colon or opening parenthesis, or that start with a space such as CHT-141,
     * need that spacing kept. CHT-101 and CHT-103 are both introuvable, so unlike the Spanish
     * texts they need no gender agreement.
     */
    final static Object[][] contents = {
      { "CHT-000", "SliceDesc Null détecté."},
      { "CHT-001", "setSeries() doit être appelé avant cette méthode."},
      { "CHT-002", "La valeur de la tranche de données doit être positive ou égale à zéro."},
      { "CHT-003", "Pourcentage total supérieur à 100."},
      { "CHT-004", "Index de tranche hors limites."},
      { "CHT-005", "setDeriveLabelVal() incompatible avec setLabelInteriorPct() ;"
       + " utilisez setDeriveLabelPct() à la place."},
      { "CHT-006", "setDeriveLabelPct() incompatible avec setLabelInteriorVal() ;"
       + " utilisez setDeriveLabelVal() à la place."},
      { "CHT-007", "Style de graphique sectoriel non valide"},
      { "CHT-008", "Epaisseur de l'extrusion hors limites."},
      { "CHT-009", "Constante de point de fuite hors limites."},
      { "CHT-080", "Niveau de la jauge hors limites : il doit être compris entre 0 et 100."},
      { "CHT-081", "Couverture de la jauge hors limites : elle doit être comprise entre 0 et 180."},
      { "CHT-098", "Le paramètre de valeur minimale doit être inférieur ou égal au paramètre de valeur maximale."},
      { "CHT-099", "Paramètre Null détecté."},
      { "CHT-100", "Série"},
      { "CHT-101", "introuvable"},
      { "CHT-102", "Sous-graphique"},
      { "CHT-103", "introuvable"},
      { "CHT-104", "Composant de taille nulle détecté."},
      { "CHT-105", "Graphics2D Null détecté."},
      { "CHT-106", "ne peut pas être appelé(e) avant le chargement des données graphiques"},
      { "CHT-111", "Tentative d'ajout d'une série en double"},
      { "CHT-112", "Tentative d'ajout d'un sous-graphique en double "},
      { "CHT-113", "Tentative d'ajout à la fin d'une série inexistante"},
      { "CHT-114", "Vous devez définir les horodatages avant l'appel de setYSeries()"},
      { "CHT-115", "Vous devez définir les libellés d'axe X avant d'appeler setYSeries()"},
      { "CHT-120", "Date de fin antérieure à la date de début "},
      { "CHT-130", "longueur du tableau tstamp égale à 0"},
      { "CHT-131", "Longueur des tableaux tstamp et yvalues différentes"},
      { "CHT-132", " Impossible d'ajouter une série dispersée à la fin d'une série non dispersée"},
      { "CHT-133", "Horodatage irrégulier non concordant détecté : "},
      { "CHT-134", "Le paramètre de longueur facultatif doit être inférieur ou égal à la longueur du tableau yvalues."},
      { "CHT-138", "Longueur du tableau xvalues et longueur du tableau yvalues non égales"},
      { "CHT-139", "longueur du tableau xvalue égale à 0"},
      { "CHT-140", "longueur du tableau yvalue égale à 0"},
      { "CHT-141", " Une série vide doit définir des ensembles de blocs contigus de manière explicite."},
      { "CHT-142", "setXSeries() n'a jamais été appelé."},
      { "CHT-143", "setYSeries() n'a jamais été appelé."},
      { "CHT-144", "drawBuffer() doit être appelé avant cette fonction."},
      { "CHT-145", "Tentative d'initialisation avant l'appel de setXSeries()"},
      { "CHT-146", "Horodatage Null détecté"},
      { "CHT-147", "La série contient des valeurs non valides (Double.NaN)"},
      { "CHT-148", "Non-respect de l'ordre croissant ; horodatage en cause : "},
      { "CHT-149", "setXSeries() appelé à deux reprises"},
      { "CHT-150", "Aucun horodatage fourni"},
      { "CHT-151", "Aucun libellé d'axe x fourni"},
      { "CHT-152", "Les unités doivent être supérieures à zéro."},
      { "CHT-153", "Nombre de valeurs supérieur au nombre d'horodatages"},
      { "CHT-154", "Fréquence non valide : la fréquence doit être paramétrée sur Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR, Calendar.MINUTE ou Calendar.SECOND."},
      { "CHT-155", "La série contient des valeurs non valides (Double.POSITIVE_INFINITY)"},
      { "CHT-156", "La série contient des valeurs non valides (Double.NEGATIVE_INFINITY)"},
      { "CHT-160", "Orientation HORIZONTAL prise en charge uniquement par les graphiques à barres "
       + "horizontales. Le type de graphique doit être AxisChart.BAR."},
      { "CHT-161", "Le paramètre d'orientation doit avoir la valeur HORIZONTAL ou VERTICAL."},
      { "CHT-162", "L'axe des temps n'est pas pris en charge par l'orientation horizontale."},
      { "CHT-163", "Impossible de modifier BAR_HORIZONTAL après son paramétrage"},
      { "CHT-170", "Le dernier horodatage des données dispersées est postérieur au "
       + "dernier horodatage de la ligne de base."},
      { "CHT-171", "Le premier horodatage des données dispersées est antérieur au premier "
       + "horodatage de la ligne de base ("},
      { "CHT-172", "Le premier horodatage des données dispersées à ajouter est "
       + "antérieur au dernier horodatage des données "
       + "dispersées existant ("},
      { "CHT-173", "L'intervalle de l'axe des temps contient plusieurs horodatages "
       + "de données dispersées : "},
      { "CHT-174", "Le nombre d'horodatages des données dispersées dépasse "
       + "le nombre d'horodatages définis pour l'axe x."},
      { "CHT-175", "avant"},
      { "CHT-180", "Le type de courbe des données ajoutées est incompatible avec "
       + "celui de la série existante : "},
      { "CHT-181", "Limite de décalage dépassée"},
      { "CHT-190", "contient des tableaux d'ouverture/de valeurs maximales/de valeurs minimales/de clôture de longueurs différentes."},
      { "CHT-191", "contient des tableaux de valeurs maximales/de valeurs minimales/de clôture de longueurs différentes."},
      { "CHT-200", "setSeriesAnnotations() appelé avant setXSeries()"},
      { "CHT-201", "La longueur ne peut pas dépasser les horodatages existants."},
      { "CHT-202", "Nombre d'horodatages et nombre d'annotations différents"},
      { "CHT-203", "Le nombre d'annotations est supérieur au nombre de libellés d'axe x"},
      { "CHT-204", "Nombre d'annotations et nombre d'indices d'axe x non égaux"},
      { "CHT-205", "Les positions d'annotations basées sur une valeur s'appliquent uniquement aux axes x numériques."},
      { "CHT-206", "Nombre d'annotations et nombre de valeurs d'axe x non égaux"},
      { "CHT-210", "Constante d'axe non valide"},
      { "CHT-220", "Index de série négatif"},
      { "CHT-221", "Index de série hors limites"},
      { "CHT-230", "dépasse le nombre d'horodatages"},
      { "CHT-231", "dépasse le nombre de libellés d'axe x"},
      { "CHT-232", "setYAxisLabelsOff() disponible uniquement pour les graphiques de type Vertical."},
      { "CHT-240", "Paramètre descripteur Null"},
      { "CHT-250", "L'empilage des barres n'est pas pris en charge sur l'axe continu"},
      { "CHT-251", "Les barres groupées ne sont pas prises en charge sur l'axe continu"},
      { "CHT-255", "méthode incompatible avec l'axe X continu (utilisez setYSeriesSparse())."},
      { "CHT-260", "Impossible de définir le type de graphique AREA_CUMULATIVE en utilisant "
       + "à la fois des séries régulières et des séries dispersées."},
      { "CHT-261", "Pour le type de graphique AREA_CUMULATIVE, toutes les séries dispersées doivent "
       + "être définies au moyen de tableaux d'horodatage identiques."},
      { "CHT-262", "Pour le type de graphique AREA_CUMULATIVE, toutes les séries dispersées doivent avoir la même longueur."},
      { "CHT-265", "la méthode s'applique aux séries de type AREA ou AREA_CUMULATIVE."},
      { "CHT-270", "Conversion de graphiques boursiers en graphiques non boursiers impossible."},
      { "CHT-300", "Alignement de légende non valide pour le graphique sectoriel."},
      { "CHT-301", "Alignement de légende non valide pour la position hors du graphique à axes."},
      { "CHT-302", "Alignement de légende non valide pour le graphique à axes."},
      { "CHT-340", "Index de série hors limites"},
      { "CHT-341", "Le fichier ne contient aucune date."},
      { "CHT-342", "Le fichier contient une date inattendue."},
      { "CHT-343", "Des observations sont absentes du fichier."},
      { "CHT-400", "Vous devez définir setTimeLine() avant d'appeler setGanttTasks()"},
      { "CHT-401", "setTimeLine() appelé à deux reprises"},
      { "CHT-500", "Erreur Chart Builder : "},
      { "CHT-600", "Style de courbe non valide"},
      { "CHT-601", "Style de grille non valide"},
      { "CHT-602", "Style de barre non valide"},
      { "CHT-603", "Type de marqueur non valide"},
      { "CHT-604", "Justification non valide"},
      { "CHT-605", "Dimension temps non valide"},
      { "CHT-606", "Alignement de l'axe des temps non valide"}
    };
} // Messages_fr
