/*
 * Supplies the Korean text for chart error and label messages as a ListResourceBundle keyed by
 * "CHT-nnn" codes. The "_ko" suffix lets ResourceBundle.getBundle pick this class for a Korean
 * locale when the base name is oracle.charts.internal.Messages. On lookup, ListResourceBundle
 * calls getContents, builds its key map from the returned pairs and answers getString by key. A
 * key absent here is looked up in the parent bundle of the family, if there is one, before
 * MissingResourceException is thrown.
 */
package oracle.charts.internal;

import java.util.ListResourceBundle;

/**
 * Korean translation class for {@link Messages}
 */
public class Messages_ko extends ListResourceBundle
{
    /**
     * ListResourceBundle calls this lazily, on the first lookup, to build its key map. The map,
     * not this array, serves later lookups. A null key or null value in any row makes that build
     * throw NullPointerException.
     */
    public Object[][] getContents()
    {
        // Returns the shared static array directly rather than a copy, so every instance of this
        // bundle reads the same rows.
        return contents;
    }

    /**
     * Each row is a {key, value} pair, and the keys must match those the rest of the program asks
     * for. When two rows share a key, the later row wins in the lookup map without any error. The
     * codes are grouped by topic: 000–009 cover pie slices, 080–081 gauges, 100–270 series, time
     * stamps and axes, 300–302 legends, 340–343 file input, 400–401 Gantt timelines, and 600–606
     * style constants. Several values are fragments meant to be joined with caller text. Some
     * begin with a particle such as "은(는)" or with a leading space, and others end with ": " or
     * "(". Keep that spacing and punctuation when editing, or the joined messages will read
     * wrongly.
     */
    static final Object[][] contents =
    {
        {"CHT-000", "널 SliceDesc를 발견했습니다."},
        {"CHT-001", "setSeries()는 이 메소드를 호출하기 전에 호출되어야 합니다."},
        {"CHT-002", "조각 값은 0 또는 양수여야 합니다."},
    	{"CHT-003", "100보다 큰 총 퍼센트입니다."},
    	{"CHT-004", "조각 인덱스가 범위를 벗어납니다."},
    	{"CHT-005", "setDeriveLabelVal()은 setLabelInteriorPct()와 호환되지 않음 - 대신 setDeriveLabelPct()를 사용하십시오."},
    	{"CHT-006", "setDeriveLabelPct()는 setLabelInteriorVal()과 호환되지 않음 - 대신 setDeriveLabelVal()을 사용하십시오."},
    	{"CHT-007", "부적합한 파이 차트 스타일"},
    	{"CHT-008", "분출 두께가 범위를 벗어납니다."},
    	{"CHT-009", "소멸 상수가 범위를 벗어납니다."},
    	{"CHT-080", "게이지 레벨이 범위를 벗어남 - 레벨은 0에서 100 사이여야 합니다."},
    	{"CHT-081", "게이지 확장 범위가 범위를 벗어남 - 확장 범위는 0에서 180 사이여야 합니다."},
    	{"CHT-098", "최소값 매개변수는 최대값 매개변수보다 작거나 같아야 합니다."},
    	{"CHT-099", "널 매개변수가 발생했습니다."},
		{"CHT-100", "계열"},
		{"CHT-101", "찾을 수 없음"},
		{"CHT-102", "하위 차트"},
		{"CHT-103", "찾을 수 없음"},
		{"CHT-104", "0 크기의 구성 요소를 발견했습니다."},
		{"CHT-105", "널 Graphics2D를 발견했습니다."},
		{"CHT-106", "은(는) 차트 데이터를 로드하기 전에 호출될 수 없음"},
		{"CHT-111","중복된 시리즈를 추가하려고 함"},
		{"CHT-112","중복된 하위 차트를 추가하려고 함"},
		{"CHT-113","존재하지 않는 시리즈에 추가하려고 함"},
		{"CHT-114","시간 기록은 setYSeries()를 호출하기 전에 정의되어야 함"},
		{"CHT-115","X축 레이블은 setYSeries()를 호출하기 전에 정의되어야 함"},
		{"CHT-120","종료 날짜가 시작 날짜보다 나중이 아님"},
		{"CHT-130","tstamp 배열의 길이는 0임"},
		{"CHT-131","tstamp 배열 및 yvalues 배열의 길이가 같지 않음"},
		{"CHT-132"," 비희박 시리즈에 희박 시리즈를 추가할 수 없음"},
		{"CHT-133","불일치하는 잘못된 시간 기록 발견: "},
		{"CHT-134","선택적 길이 매개변수는 yvalues 배열 길이 이하여야 함"},
		{"CHT-138","xvalue 배열과 yvalue 배열의 길이가 동일하지 않음"},
		{"CHT-139","xvalue 배열 길이는 0임"},
		{"CHT-140","yvalue 배열의 길이는 0임"},
		{"CHT-141"," 비어 있는 시리즈는 명시적으로 확장 영역을 정의해야 합니다."},
    	{"CHT-142", "setXSeries()를 호출할 수 없습니다."},
    	{"CHT-143", "setYSeries()를 호출할 수 없습니다."},
    	{"CHT-144", "drawBuffer()는 이 함수를 호출하기 전에 호출되어야 합니다."},    	
		{"CHT-145","setXSeries()를 호출하기 전에 초기화하려고 함"},
		{"CHT-146","널 시간 기록을 발견함"},
		{"CHT-147","시리즈는 부적합한 값을 포함함 (Double.NaN)"},
		{"CHT-148","오름차순 위반. 잘못된 시간 기록: "},
		{"CHT-149","setXSeries()를 두 번 호출함"},
		{"CHT-150","제공된 시간 기록 없음"},
		{"CHT-151","제공된 X-축 레이블 없음"},
		{"CHT-152","단위는 0보다 커야 함"},
		{"CHT-153","시간 기록보다 많은 값"},
		{"CHT-154","부적합한 빈도 - 빈도는 Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR, Calendar.MINUTE 또는 Calendar.SECOND 중 하나여야 함"},
		{"CHT-155","시리즈가 부적합한 값(Double.POSITIVE_INFINITY)을 포함합니다."},
		{"CHT-156","시리즈가 부적합한 값(Double.NEGATIVE_INFINITY)을 포함합니다."},
		{"CHT-160","HORIZONTAL 방향은 수평 막대 차트에 대해서만 지원됩니다. 그래프 유형은 AxisChart.BAR여야 함"},
		{"CHT-161","방향 매개변수는 HORIZONTAL 또는 VERTICAL 중 하나여야 함"},
		{"CHT-162","시간 축은 수평 방향에 대해서는 지원되지 않습니다."},
	    {"CHT-163", "설정되면 BAR_HORIZONTAL을 변경할 수 없음"},
	    {"CHT-170", "마지막 희박 시간 기록은 마지막 기준 요소 시간 기록보다 나중임"},
	    {"CHT-171", "첫번째 희박 시간 기록은 첫번째 기준 요소 시간 기록보다 이전임 ("},
	    {"CHT-172", "추가된 첫번째 희박 시간 기록은 기존의 마지막 희박 시간 기록보다 이전임 ("},
	    {"CHT-173", "시간 축 간격은 여러 희박 시간 기록을 포함함 - 희박 시간 기록: "},
	    {"CHT-174", "희박 시간 기록 수는 X축에 대해 정의된 시간 기록 수를 초과함"},
	    {"CHT-175", "이전"},
	    {"CHT-180", "추가된 데이터의 라인 유형은 기존 시리즈의 라인 유형과 호환되지 않음. 시리즈: "},
	    {"CHT-181", "이동 제한이 초과됨"},
	    {"CHT-190", "은(는) 같지 않은 길이 open/high/low/close 배열을 포함합니다."},
	    {"CHT-191", "은(는) 같지 않은 길이 high/low/close 배열을 포함합니다."},
		{"CHT-200", "은(는) setXSeries()를 호출하기 전에 setSeriesAnnotations()를 호출함"},
		{"CHT-201", "길이는 기존의 시간 기록보다 클 수 없음"},
		{"CHT-202", "같지 않은 시간 기록 및 주석 수"},
		{"CHT-203", "주석 수가 X-축 레이블 수를 초과함"},
		{"CHT-204", "X-축 인덱스와 주석의 수가 동일하지 않음"},
		{"CHT-205", "값 기반 주석 위치는 숫자 X-축에만 적용됩니다."},
		{"CHT-206", "X-축 값과 주석의 수가 동일하지 않음"},
		{"CHT-210", "부적합한 축 상수"},
		{"CHT-220", "음수 시리즈 인덱스"},
		{"CHT-221", "시리즈 인덱스가 범위를 벗어남"},
		{"CHT-230", "은(는) 시간 기록 수를 초과함"},
		{"CHT-231", "은(는) x 레이블 수를 초과함"},
		{"CHT-232", "setYAxisLabelsOff()는 수직 차트에 대해서만 사용할 수 있음"},
		{"CHT-240", "널 기술자 매개변수"},
		{"CHT-250", "스택형 막대가 연속 축을 지원하지 않음"},
		{"CHT-251", "클러스터형 막대가 연속 축을 지원하지 않음"},
		{"CHT-255", "메소드가 연속 X축과 호환되지 않습니다. (setYSeriesSparse() 사용)"},
		{"CHT-260", "차트 유형 AREA_CUMULATIVE는 정규 시리즈와 희박 시리즈 중 하나를 사용하여 정의해야 합니다."},
		{"CHT-261", "차트 유형 AREA_CUMULATIVE의 경우 모든 희박 시리즈는 동일한 시간 기록 배열을 사용하여 정의해야 합니다."},
		{"CHT-262", "차트 유형 AREA_CUMULATIVE의 경우 모든 희박 시리즈는 동일한 길이를 가져야 합니다."},
		{"CHT-265", "메소드는 AREA 또는 AREA_CUMULATIVE 유형의 시리즈에만 적용됩니다."},
		{"CHT-270", "재고 차트는 비재고 차트로 변환될 수 없습니다."},
		{"CHT-300", "파이 차트에 대한 부적합한 범례 맞춤입니다."},
		{"CHT-301", "축 차트 밖의 위치에 대한 부적합한 범례 맞춤입니다."},
		{"CHT-302", "축 차트에 대한 부적합한 범례 맞춤입니다."},
    	{"CHT-340", "시리즈 인덱스가 범위를 벗어남"},
		{"CHT-341", "날짜를 포함하지 않는 파일"},
		{"CHT-342", "예상치 않은 날짜를 포함하는 파일"},
		{"CHT-343", "누락된 정보를 포함하는 파일"},
		{"CHT-400", "setTimeLine()은 setGanttTasks()를 호출하기 전에 정의되어야 합니다."},
		{"CHT-401", "setTimeLine()을 두 번 호출함"},
		{"CHT-500", "Chart Builder 오류: "},
    	{"CHT-600", "부적합한 라인 스타일"},
    	{"CHT-601", "부적합한 격자 스타일"},
    	{"CHT-602", "부적합한 막대 스타일"},
    	{"CHT-603", "부적합한 표시자 유형"},
    	{"CHT-604", "부적합한 맞춤"},
    	{"CHT-605", "부적합한 시간 차원"},
    	{"CHT-606", "부적합한 시간 축 정렬"},
    };
}
