package renlanor.mybatis.data.impl;

import java.util.ArrayList;
import java.util.List;

import renlanor.mybatis.data.PageRequest;

/**
 * 한 페이지의 행 목록. 전체 건수와 요청 정보를 함께 가진다.
 */
public class PageImpl<T> extends ArrayList<T> {

	private static final long serialVersionUID = 1L;

	private final PageRequest pageRequest;

	private final long total;

	public PageImpl(List<T> rows, PageRequest pageRequest, long total) {
		super(rows);
		this.pageRequest = pageRequest;
		this.total = total;
	}
}
