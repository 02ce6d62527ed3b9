/*
 * Supplies Japanese text for the chart library's messages, keyed by codes of the form "CHT-nnn".
 * The Java ResourceBundle lookup picks this class for a Japanese locale because of its "_ja"
 * suffix. It then asks getContents for the key/value table and answers getString or getObject
 * calls from it. Most entries are error texts about argument checks and call order, such as
 * setXSeries before setYSeries. A few are single words or fragments, such as "CHT-100" and
 * "CHT-102".
 */
package oracle.charts.internal;

import java.util.ListResourceBundle;

/**
 * Extending ListResourceBundle means this class only supplies data. Key lookup, caching and
 * fallback to parent bundles come from the superclass. If a key is not found here or in any
 * parent, getObject throws MissingResourceException.
 */
public class Messages_ja
    extends ListResourceBundle {
  /**
   * Each inner array is one pair: a String key first, then its message. The keys are grouped by
   * area, for example 000–009 for pie slices, 080–081 for gauges, 130–156 for series data, 400–401
   * for Gantt timelines and 600–606 for format constants. The numbering has gaps, and callers must
   * ask only for listed codes. Some messages end in a colon, a space or an opening parenthesis, so
   * they read as prefixes for text placed after them. Two keys, "CHT-101" and "CHT-103", share
   * identical wording, as do "CHT-221" and "CHT-340".
   */
  static final Object[][] contents =
      {
      {
        "CHT-000", "NULLのSliceDescが見つかりました。"
      }
      ,
      {
      "CHT-001", "このメソッドをコールする前に、setSeries()をコールする必要があります。"
    }, {
      "CHT-002", "スライス値は負にできません。"
    }, {
      "CHT-003", "パーセンテージの合計が100を超えています。"
    }, {
      "CHT-004", "スライス索引が範囲外です。"
    }, {
      "CHT-005", "setDeriveLabelVal()はsetLabelInteriorPct()と互換性がありません - かわりにsetDeriveLabelPct()を使用してください。"
    }, {
      "CHT-006", "setDeriveLabelPct()はsetLabelInteriorVal()と互換性がありません - かわりにsetDeriveLabelVal()を使用してください。"
    }, {
      "CHT-007", "無効な円グラフ形式"
    }, {
      "CHT-008", "切り出し部分の厚さが範囲外です。"
    }, {
      "CHT-009", "減少定数が範囲外です。"
    }, {
      "CHT-080", "ゲージ・レベルが範囲外です - レベルは0から100までです。"
    }, {
      "CHT-081", "ゲージ・スパンが範囲外です - スパンは0から180までです。"
    }, {
      "CHT-098", "最小値パラメータは、最大値パラメータ以下である必要があります。"
    }, {
      "CHT-099", "Nullの引数が見つかりました。"
    },
      {
      "CHT-100", "時系列"
    }, {
      "CHT-101", "見つかりません"
    }, {
      "CHT-102", "サブグラフ"
    }, {
      "CHT-103", "見つかりません"
    }, {
      "CHT-104", "サイズがゼロのコンポーネントが見つかりました。"
    }, {
      "CHT-105", "NULLのGraphics2Dが見つかりました。"
    }, {
      "CHT-106", "グラフ・データのロード前にはコールできません"
    }, {
      "CHT-111", "重複した時系列を追加しようとしました "
    }, {
      "CHT-112", "重複したサブグラフを追加しようとしました "
    }, {
      "CHT-113", "存在しない時系列に追加しようとしました "
    }, {
      "CHT-114", "setYSeries()をコールする前にタイムスタンプを定義する必要があります"
    }, {
      "CHT-115", "setYSeries()をコールする前にX軸ラベルを定義する必要があります"
    },
      {
      "CHT-120", "終了日が開始日より前です "
    }, {
      "CHT-130", "tstamp配列の長さが0です"
    }, {
      "CHT-131", "tstamp配列とyvalues配列の長さが異なっています"
    }, {
      "CHT-132", " 疎の時系列は粗でない時系列に追加できません"
    }, {
      "CHT-133", "一致しない不定期なタイムスタンプが見つかりました: "
    }, {
      "CHT-134", "オプションの長さパラメータはyvalues配列の長さ以下である必要があります"
    }, {
      "CHT-138", "xvalues配列と yvalues配列の長さが異なっています"
    }, {
      "CHT-139", "xvalue配列の長さが0です"
    }, {
      "CHT-140", "yvalue配列の長さが0です"
    }, {
      "CHT-141", " 空の時系列ではエクステントを明示的に定義する必要があります。"
    }, {
      "CHT-142", "setXSeries()が一度もコールされませんでした。"
    }, {
      "CHT-143", "setYSeries()が一度もコールされませんでした。"
    }, {
      "CHT-144", "この関数をコールする前にdrawBuffer()をコールする必要があります。"
    }, {
      "CHT-145", "setXSeries()をコールする前に初期化しようとしました"
    }, {
      "CHT-146", "NULLのタイムスタンプが見つかりました"
    }, {
      "CHT-147", "時系列に無効な値が含まれています(Double.NaN)"
    }, {
      "CHT-148", "昇順違反。不正なタイムスタンプ: "
    }, {
      "CHT-149", "setXSeries()が2回コールされました"
    }, {
      "CHT-150", "タイムスタンプが提供されていません"
    }, {
      "CHT-151", "X軸ラベルが提供されていません"
    }, {
      "CHT-152", "ユニットはゼロより大きい必要があります"
    }, {
      "CHT-153", "値の数がタイムスタンプより多くなっています"
    }, {
      "CHT-154", "無効な頻度 - 頻度はCalendar.YEAR、Calendar.MONTH、Calendar.DAY_OF_MONTH、Calendar.HOUR、Calendar.MINUTE、Calendar.SECONDのいずれかである必要があります"
    }, {
      "CHT-155", "時系列に無効な値が含まれています(Double.POSITIVE_INFINITY)"
    }, {
      "CHT-156", "時系列に無効な値が含まれています(Double.NEGATIVE_INFINITY)"
    }, {
      "CHT-160", "HORIZONTAL方向は水平棒グラフでのみサポートされます。グラフ・タイプはAxisChart.BARである必要があります"
    }, {
      "CHT-161", "方向パラメータはHORIZONTALとVERTICALのいずれかである必要があります"
    }, {
      "CHT-162", "時間軸は水平方向ではサポートされません"
    }, {
      "CHT-163", "BAR_HORIZONTALは一度設定したら変更できません"
    }, {
      "CHT-170", "最後の疎のタイムスタンプが最後のベースライン・タイムスタンプより後です"
    }, {
      "CHT-171", "最初の疎のタイムスタンプが最初のベースライン・タイムスタンプより前です("
    }, {
      "CHT-172", "追加する最初の疎のタイムスタンプが、最後の既存の疎のタイムスタンプより前です("
    }, {
      "CHT-173", "時間軸の間隔に複数の疎のタイムスタンプが含まれています - 疎のタイムスタンプ: "
    }, {
      "CHT-174", "疎のタイムスタンプの数が、X軸に定義されたタイムスタンプの数を超えています"
    }, {
      "CHT-175", "前"
    }, {
      "CHT-180", "線グラフ・タイプの追加されたデータは線グラフ・タイプの既存の時系列と互換性がありません。時系列: "
    }, {
      "CHT-181", "シフト上限を超えています"
    }, {
      "CHT-190", "長さの異なるopen/high/low/close配列が含まれています。"
    }, {
      "CHT-191", "長さの異なるhigh/low/close配列が含まれています。"
    }, {
      "CHT-200", "setXSeries()をコールする前にsetSeriesAnnotations()をコールしました"
    }, {
      "CHT-201", "既存のタイムスタンプより大きい長さにすることはできません"
    }, {
      "CHT-202", "タイムスタンプと注釈の数が異なります"
    }, {
      "CHT-203", "注釈の数がX軸ラベルの数を超えています"
    }, {
      "CHT-204", "X軸索引と注釈の数が異なります"
    }, {
      "CHT-205", "値ベースの注釈の位置は数値X軸にのみ適用されます。"
    }, {
      "CHT-206", "X軸値と注釈の数が異なります"
    }, {
      "CHT-210", "無効な軸定数"
    }, {
      "CHT-220", "負の時系列索引"
    }, {
      "CHT-221", "時系列索引が範囲外です"
    }, {
      "CHT-230", "タイムスタンプの数を超えています"
    }, {
      "CHT-231", "Xラベルの数を超えています"
    }, {
      "CHT-232", "setYAxisLabelsOff()は垂直グラフでのみ使用可能です。"
    }, {
      "CHT-240", "NULLの記述子パラメータ"
    },
      {
      "CHT-250", "スタック・バーは連続的な軸ではサポートされません"
    }, {
      "CHT-251", "クラスタ・バーは連続的な軸ではサポートされません"
    }, {
      "CHT-255", "メソッドは連続的なx軸には使用できません(setYSeriesSparse()を使用してください)。"
    }, {
      "CHT-260", "グラフ・タイプAREA_CUMULATIVEは、定期的および疎の時系列両方で定義することはできません。"
    }, {
      "CHT-261", "グラフ・タイプAREA_CUMULATIVEの場合、疎の時系列はすべて同じタイムスタンプ配列で定義する必要があります。"
    }, {
      "CHT-262", "グラフ・タイプAREA_CUMULATIVEの場合、疎の時系列はすべて同じ長さである必要があります。"
    }, {
      "CHT-265", "メソッドは、タイプAREAまたはAREA_CUMULATIVEの時系列のみに適用されます。"
    }, {
      "CHT-270", "スタック・グラフは非スタック・グラフに変換できません。"
    }, {
      "CHT-300", "円グラフの凡例の配置が無効です。"
    }, {
      "CHT-301", "軸グラフの外側の位置での凡例の配置が無効です。"
    }, {
      "CHT-302", "軸グラフの凡例の配置が無効です。"
    },
      {
      "CHT-340", "時系列索引が範囲外です"
    }, {
      "CHT-341", "ファイルに日付が含まれていません"
    }, {
      "CHT-342", "ファイルに予期しない日付が含まれています"
    }, {
      "CHT-343", "ファイルに欠測値が含まれています"
    }, {
      "CHT-400", "setGanttTasks()をコールする前にsetTimeLine()を定義する必要があります"
    }, {
      "CHT-401", "setTimeLine()が2回コールされました"
    }, {
      "CHT-500", "Chart Builderエラー: "
    }, {
      "CHT-600", "無効な線形式"
    }, {
      "CHT-601", "無効なグリッド形式"
    }, {
      "CHT-602", "無効なバー形式"
    }, {
      "CHT-603", "無効なマーカー・タイプ"
    }, {
      "CHT-604", "無効な文字間調整"
    }, {
      "CHT-605", "無効な時間ディメンション"
    }, {
      "CHT-606", "無効な時間軸配置"
    }
  };

  /**
   * ListResourceBundle calls this to fill its lookup map, so the table must hold pairs with a
   * String in the first slot and no null key or value.
   */
  public Object[][] getContents() {
    // This returns the shared static table itself, so every instance of this bundle serves the
    // same entries.
    return contents;
  }
}
