/*
 * Supplies Canadian French text for the chart library's error and label messages. Each message is
 * keyed by a code of the form CHT- followed by three digits. The class plugs into the standard
 * ResourceBundle machinery: ResourceBundle.getBundle picks this class for a French (Canada) locale
 * because of the _fr_CA suffix on the shared base name. ListResourceBundle then calls getContents
 * once and answers later getString or getObject calls from the table it builds. Keys not found
 * here are looked up in whatever parent bundle getBundle links in.
 */
package oracle.charts.internal;

import java.util.ListResourceBundle;

/**
 * The class must stay public and keep a no-argument constructor, here the implicit one.
 * ResourceBundle.getBundle creates it by reflection from its name, so renaming the class or its
 * package breaks lookup for this locale. Lookup would then fall back to another bundle instead of
 * failing at compile time.
 */
public class Messages_fr_CA extends ListResourceBundle
{
    static final Object[][] contents =
        {
          { "CHT-000", "SliceDesc Null d\u00E9tect\u00E9." }, 
          { "CHT-001", "setSeries() doit \u00EAtre appel\u00E9 avant cette m\u00E9thode." },
          { "CHT-002", "La valeur de la tranche de donn\u00E9es doit \u00EAtre positive ou \u00E9gale \u00E0 z\u00E9ro." }, 
          { "CHT-003", "Pourcentage total sup\u00E9rieur \u00E0 100." },
          { "CHT-004", "Index de tranche hors limites." },
          { "CHT-005", "setDeriveLabelVal() incompatible avec setLabelInteriorPct() ; utilisez setDeriveLabelPct() \u00E0 la place." },
          { "CHT-006", "setDeriveLabelPct() incompatible avec setLabelInteriorVal() ; utilisez setDeriveLabelVal() \u00E0 la place." },
          { "CHT-007", "Style de graphique sectoriel non valide" },
          { "CHT-008", "Epaisseur de l'extrusion hors limites." },
          { "CHT-009", "Constante de point de fuite hors limites." },
          { "CHT-080", "Niveau de la jauge hors limites : il doit \u00EAtre compris entre 0 et 100." },
          { "CHT-081", "Couverture de la jauge hors limites : elle doit \u00EAtre comprise entre 0 et 180." },
          { "CHT-098", "Le param\u00E8tre de valeur minimale doit \u00EAtre inf\u00E9rieur ou \u00E9gal au param\u00E8tre de valeur maximale." },
          { "CHT-099", "Param\u00E8tre Null d\u00E9tect\u00E9." }, 
          { "CHT-100", "S\u00E9rie" },
          { "CHT-101", "introuvable" }, 
          { "CHT-102", "Sous-graphique" }, 
          { "CHT-103", "introuvable" }, 
          { "CHT-104", "Composant de taille nulle d\u00E9tect\u00E9." },
          { "CHT-105", "Graphics2D Null d\u00E9tect\u00E9." },
          { "CHT-106", "ne peut pas \u00EAtre appel\u00E9(e) avant le chargement des donn\u00E9es graphiques" },
          { "CHT-111", "Tentative d'ajout d'une s\u00E9rie en double" },
          { "CHT-112", "Tentative d'ajout d'un sous-graphique en double " },
          { "CHT-113", "Tentative d'ajout \u00E0 la fin d'une s\u00E9rie inexistante" },
          { "CHT-114", "Vous devez d\u00E9finir les horodatages avant l'appel de setYSeries()" },
          { "CHT-115", "Vous devez d\u00E9finir les libell\u00E9s d'axe X avant d'appeler setYSeries()" },
          { "CHT-120", "Date de fin ant\u00E9rieure \u00E0 la date de d\u00E9but " },
          { "CHT-130", "longueur du tableau tstamp \u00E9gale \u00E0 0" },
          { "CHT-131", "Longueur des tableaux tstamp et yvalues diff\u00E9rentes" },
          { "CHT-132", " Impossible d'ajouter une s\u00E9rie dispers\u00E9e \u00E0 la fin d'une s\u00E9rie non dispers\u00E9e" },
          { "CHT-133", "Horodatage irr\u00E9gulier non concordant d\u00E9tect\u00E9 : " },
          { "CHT-134", "Le param\u00E8tre de longueur facultatif doit \u00EAtre inf\u00E9rieur ou \u00E9gal \u00E0 la longueur du tableau yvalues." },
          { "CHT-138", "Longueur du tableau xvalues et longueur du tableau yvalues non \u00E9gales" },
          { "CHT-139", "longueur du tableau xvalue \u00E9gale \u00E0 0" },
          { "CHT-140", "longueur du tableau yvalue \u00E9gale \u00E0 0" },
          { "CHT-141", " Une s\u00E9rie vide doit d\u00E9finir des ensembles de blocs contigus de mani\u00E8re explicite." },
          { "CHT-142", "setXSeries() n'a jamais \u00E9t\u00E9 appel\u00E9." },
          { "CHT-143", "setYSeries() n'a jamais \u00E9t\u00E9 appel\u00E9." },
          { "CHT-144", "drawBuffer() doit \u00EAtre appel\u00E9 avant cette fonction." },
          { "CHT-145", "Tentative d'initialisation avant l'appel de setXSeries()" },
          { "CHT-146", "Horodatage Null d\u00E9tect\u00E9" },
          { "CHT-147", "La s\u00E9rie contient des valeurs non valides (Double.NaN)" },
          { "CHT-148", "Non-respect de l'ordre croissant ; horodatage en cause : " },
          { "CHT-149", "setXSeries() appel\u00E9 \u00E0 deux reprises" },
          { "CHT-150", "Aucun horodatage fourni" },
          { "CHT-151", "Aucun libell\u00E9 d'axe x fourni" },
          { "CHT-152", "Les unit\u00E9s doivent \u00EAtre sup\u00E9rieures \u00E0 z\u00E9ro." },
          { "CHT-153", "Nombre de valeurs sup\u00E9rieur au nombre d'horodatages" },
          { "CHT-154", "Fr\u00E9quence non valide : la fr\u00E9quence doit \u00EAtre param\u00E9tr\u00E9e sur Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR, Calendar.MINUTE ou Calendar.SECOND." },
          { "CHT-155", "La s\u00E9rie contient des valeurs non valides (Double.POSITIVE_INFINITY)" },
          { "CHT-156", "La s\u00E9rie contient des valeurs non valides (Double.NEGATIVE_INFINITY)" },
          { "CHT-160", "Orientation HORIZONTAL prise en charge uniquement par les graphiques \u00E0 barres horizontales. Le type de graphique doit \u00EAtre AxisChart.BAR." },
          { "CHT-161", "Le param\u00E8tre d'orientation doit avoir la valeur HORIZONTAL ou VERTICAL." },
          { "CHT-162", "L'axe des temps n'est pas pris en charge par l'orientation horizontale." },
          { "CHT-163", "Impossible de modifier BAR_HORIZONTAL apr\u00E8s son param\u00E9trage" },
          { "CHT-170", "Le dernier horodatage des donn\u00E9es dispers\u00E9es est post\u00E9rieur au dernier horodatage de la ligne de base." },
          { "CHT-171", "Le premier horodatage des donn\u00E9es dispers\u00E9es est ant\u00E9rieur au premier horodatage de la ligne de base (" },
          { "CHT-172", "Le premier horodatage des donn\u00E9es dispers\u00E9es \u00E0 ajouter est ant\u00E9rieur au dernier horodatage des donn\u00E9es dispers\u00E9es existant (" },
          { "CHT-173", "L'intervalle de l'axe des temps contient plusieurs horodatages de donn\u00E9es dispers\u00E9es : " },
          { "CHT-174", "Le nombre d'horodatages des donn\u00E9es dispers\u00E9es d\u00E9passe le nombre d'horodatages d\u00E9finis pour l'axe x." },
          { "CHT-175", "avant" },
          { "CHT-180", "Le type de courbe des donn\u00E9es ajout\u00E9es est incompatible avec celui de la s\u00E9rie existante : " },
          { "CHT-181", "Limite de d\u00E9calage d\u00E9pass\u00E9e" },
          { "CHT-190", "contient des tableaux d'ouverture/de valeurs maximales/de valeurs minimales/de cl\u00F4ture de longueurs diff\u00E9rentes." },
          { "CHT-191", "contient des tableaux de valeurs maximales/de valeurs minimales/de cl\u00F4ture de longueurs diff\u00E9rentes." },
          { "CHT-200", "setSeriesAnnotations() appel\u00E9 avant setXSeries()" },
          { "CHT-201", "La longueur ne peut pas d\u00E9passer les horodatages existants." },
          { "CHT-202", "Nombre d'horodatages et nombre d'annotations diff\u00E9rents" },
          { "CHT-203", "Le nombre d'annotations est sup\u00E9rieur au nombre de libell\u00E9s d'axe x" },
          { "CHT-204", "Nombre d'annotations et nombre d'indices d'axe x non \u00E9gaux" },
          { "CHT-205", "Les positions d'annotations bas\u00E9es sur une valeur s'appliquent uniquement aux axes x num\u00E9riques." },
          { "CHT-206", "Nombre d'annotations et nombre de valeurs d'axe x non \u00E9gaux" },
          { "CHT-210", "Constante d'axe non valide" },
          { "CHT-220", "Index de s\u00E9rie n\u00E9gatif" },
          { "CHT-221", "Index de s\u00E9rie hors limites" },
          { "CHT-230", "d\u00E9passe le nombre d'horodatages" },
          { "CHT-231", "d\u00E9passe le nombre de libell\u00E9s d'axe x" },
          { "CHT-232", "setYAxisLabelsOff() disponible uniquement pour les graphiques de type Vertical." },
          { "CHT-240", "Param\u00E8tre descripteur Null" },
          { "CHT-250", "L'empilage des barres n'est pas pris en charge sur l'axe continu" },
          { "CHT-251", "Les barres group\u00E9es ne sont pas prises en charge sur l'axe continu" },
          { "CHT-255", "m\u00E9thode incompatible avec l'axe X continu (utilisez setYSeriesSparse())." },
          { "CHT-260", "Impossible de d\u00E9finir le type de graphique AREA_CUMULATIVE en utilisant \u00E0 la fois des s\u00E9ries r\u00E9guli\u00E8res et des s\u00E9ries dispers\u00E9es." },
          { "CHT-261", "Pour le type de graphique AREA_CUMULATIVE, toutes les s\u00E9ries dispers\u00E9es doivent \u00EAtre d\u00E9finies au moyen de tableaux d'horodatage identiques." },
          { "CHT-262", "Pour le type de graphique AREA_CUMULATIVE, toutes les s\u00E9ries dispers\u00E9es doivent avoir la m\u00EAme longueur." },
          { "CHT-265", "la m\u00E9thode s'applique aux s\u00E9ries de type AREA ou AREA_CUMULATIVE." },
          { "CHT-270", "Conversion de graphiques boursiers en graphiques non boursiers impossible." },
          { "CHT-300", "Alignement de l\u00E9gende non valide pour le graphique sectoriel." },
          { "CHT-301", "Alignement de l\u00E9gende non valide pour la position hors du graphique \u00E0 axes." },
          { "CHT-302", "Alignement de l\u00E9gende non valide pour le graphique \u00E0 axes." },
          { "CHT-340", "Index de s\u00E9rie hors limites" },
          { "CHT-341", "Le fichier ne contient aucune date." },
          { "CHT-342", "Le fichier contient une date inattendue." },
          { "CHT-343", "Des observations sont absentes du fichier." },
          { "CHT-400", "Vous devez d\u00E9finir setTimeLine() avant d'appeler setGanttTasks()" },
          { "CHT-401", "setTimeLine() appel\u00E9 \u00E0 deux reprises" },
          { "CHT-500", "Erreur Chart Builder : " },
          { "CHT-600", "Style de courbe non valide" },
          { "CHT-601", "Style de grille non valide" },
          { "CHT-602", "Style de barre non valide" },
          { "CHT-603", "Type de marqueur non valide" },
          { "CHT-604", "Justification non valide" },
          { "CHT-605", "Dimension temps non valide" },
          { "CHT-606", "Alignement de l'axe des temps non valide" }
        };

    /**
     * Called by ListResourceBundle the first time any key is looked up in this bundle. Its rows
     * are then read into an internal map, and later lookups never call it again. Overriding this
     * method is the only thing a ListResourceBundle subclass needs to do to supply its data.
     */
    public Object[][]getContents()
    {
        // The same static array is returned on every call, with no copy made. Its rows must
        // therefore keep the two-element key/value shape that ListResourceBundle expects. Adding a
        // new code only needs a new row, with the same key used in the other language bundles so
        // each locale can resolve it.
        return contents;
    }
}
