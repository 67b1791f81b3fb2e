package renlanor.mybatis.data;

/**
 * 페이지 요청 정보 (page, size, 1부터 세는 start 와 end)
 */
public class PageRequest {

	private final Integer page;

	private final Integer size;

	private final Integer start;

	private final Integer end;

	public PageRequest(Integer page, Integer size, Integer start, Integer end) {
		this.page = page;
		this.size = size;
		this.start = start;
		this.end = end;
	}

	public int getStart() {
		return start;
	}

	public int getPageSize() {
		return size;
	}
}
